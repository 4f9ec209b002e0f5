/*
 * Holds the status of one CMS server account as read-only state flows for a screen: host and model
 * details, CPU, memory and disk usage, license and CMS Pro state, patches, and a 24-hour chart of
 * received and sent traffic. Everything starts at placeholder values set by initData, and
 * reloadData is the entry point that checks access, then fetches server info and starts a traffic
 * request. Traffic windows are moved with nextTraffic and prevTraffic, which measure against
 * deviceDate, the latest server clock seen. The shared fields trafficLoading and trafficToken
 * decide which traffic request may run and whose reply is kept.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.ModelRole
import com.bradaza.assistant.kotlin.data.entity.cms.AccountEntity
import com.bradaza.assistant.kotlin.data.entity.cms.cmsInfo.CmsInfoPatch
import com.bradaza.assistant.kotlin.data.entity.cms.cmsInfo.CmsInformation
import com.bradaza.assistant.kotlin.data.entity.network.NetworkEntity
import com.bradaza.assistant.kotlin.utils.UnitTransfer
import com.bradaza.assistant.kotlin.utils.cmsInfoAccess
import com.bradaza.assistant.kotlin.utils.disconnectAccount
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CmsInfoViewModel : ViewModel() {

    private val _cmsAccessible = MutableStateFlow(false)
    val cmsAccessible: StateFlow<Boolean> = _cmsAccessible

    /**
     * Holds a string resource id, not text; it is shown when access is denied.
     */
    private val _errorMsg = MutableStateFlow(R.string.no_permission)
    val errorMsg: StateFlow<Int> = _errorMsg

    private val _title = MutableStateFlow<String?>(null)
    val title: StateFlow<String?> = _title

    private val _model = MutableStateFlow("-")
    val model: StateFlow<String> = _model

    private val _os = MutableStateFlow("OS - ")
    val os: StateFlow<String> = _os

    private val _role = MutableStateFlow<ModelRole?>(null)
    val role: StateFlow<ModelRole?> = _role

    private val _cpuRatio = MutableStateFlow(0F)
    val cpuRatio: StateFlow<Float> = _cpuRatio

    private val _memoryUsage = MutableStateFlow("0/0 MB")
    val memoryUsage: StateFlow<String> = _memoryUsage

    private val _memoryRatio = MutableStateFlow(0F)
    val memoryRatio: StateFlow<Float> = _memoryRatio

    private val _systemRatio = MutableStateFlow(0F)
    val systemRatio: StateFlow<Float> = _systemRatio

    private val _resourceRatio = MutableStateFlow(0F)
    val resourceRatio: StateFlow<Float> = _resourceRatio

    private val _systemUsage = MutableStateFlow("0GB")
    val systemUsage: StateFlow<String> = _systemUsage

    private val _resourceUsage = MutableStateFlow("0GB")
    val resourceUsage: StateFlow<String> = _resourceUsage

    private val _start: MutableStateFlow<LocalDateTime?> = MutableStateFlow(null)
    val start: StateFlow<LocalDateTime?> = _start

    private val _end: MutableStateFlow<LocalDateTime?> = MutableStateFlow(null)
    val end: StateFlow<LocalDateTime?> = _end

    /**
     * Latest clock time reported by the server in a traffic reply; until the first reply it is the
     * phone's own current time, so early window checks compare against the phone clock.
     */
    private var deviceDate: LocalDateTime = LocalDateTime.now()

    private val _rxTotal: MutableStateFlow<String> = MutableStateFlow("0GB")
    val rxTotal: StateFlow<String> = _rxTotal

    private val _txTotal: MutableStateFlow<String> = MutableStateFlow("0GB")
    val txTotal: StateFlow<String> = _txTotal

    /**
     * 180 slots match the number of 8-minute buckets in one day that the fill functions produce.
     */
    private val _rxData: MutableStateFlow<List<Long>> = MutableStateFlow(MutableList(180) { 0L })
    val rxData: StateFlow<List<Long>> = _rxData

    private val _txData: MutableStateFlow<List<Long>> = MutableStateFlow(MutableList(180) { 0L })
    val txData: StateFlow<List<Long>> = _txData

    private val _version = MutableStateFlow("-")
    val version: StateFlow<String> = _version

    private val _ip = MutableStateFlow("-")
    val ip: StateFlow<String> = _ip

    private val _sn = MutableStateFlow("-")
    val sn: StateFlow<String> = _sn

    private val _snStatus = MutableStateFlow(CmsLicence.None)
    val snStatus: StateFlow<CmsLicence> = _snStatus

    private val _connection = MutableStateFlow(0)
    val connection: StateFlow<Int> = _connection

    private val _cmsProStatus = MutableStateFlow<Int?>(null)
    val cmsProStatus: StateFlow<Int?> = _cmsProStatus

    private val _patchList = MutableStateFlow<List<CmsInfoPatch>>(emptyList())
    val patchList: StateFlow<List<CmsInfoPatch>> = _patchList

    init {
        initData()
    }

    /**
     * Resets every flow to its placeholder; start and end become the 24 hours before the phone's
     * current time, so they are never null after construction.
     */
    private fun initData(errorMsg: Int? = null) {
        _cmsAccessible.value = false
        _errorMsg.value = errorMsg ?: R.string.no_permission
        _title.value = null
        _os.value = "OS - "
        _role.value = null
        _cpuRatio.value = 0F
        _model.value = "-"
        _memoryUsage.value = "0/0 MB"
        _memoryRatio.value = 0F
        _systemUsage.value = "0GB"
        _systemRatio.value = 0F
        _resourceUsage.value = "0GB"
        _resourceRatio.value = 0F
        _start.value = LocalDateTime.now().minusHours(24)
        _end.value = LocalDateTime.now()
        _rxTotal.value = "0GB"
        _txTotal.value = "0GB"
        _rxData.value = MutableList(180) { 0L }
        _txData.value = MutableList(180) { 0L }
        _version.value = "-"
        _ip.value = "-"
        _sn.value = "-"
        _connection.value = 0
        _snStatus.value = CmsLicence.None
        _cmsProStatus.value = null
        _patchList.value = emptyList()
    }

    /**
     * A null account or a denied access resets the screen; otherwise server info is awaited first
     * and the traffic request is then launched without being awaited.
     */
    suspend fun reloadData(account : AccountEntity?) {
        if(account == null ) {
            initData()
            return
        }
        val failRes = setAccess(account)
        // initData puts the default message back, so the failure string from setAccess is written
        // again after the reset.
        if(!_cmsAccessible.value) {
            initData()
            _errorMsg.value = failRes
        }else {
            setCmsInfo(account.token)
            getTrafficData(account.token)
        }
    }

    private var trafficLoading = false
    private var trafficToken: String? = null
    private fun getTrafficData(token : String , startDate : LocalDateTime? = null) {
        // Only one traffic request runs at a time for a token. Calls for the same token made while
        // one is loading are dropped, not queued; a call for another token takes over.
        if(trafficLoading && token == trafficToken) return
        trafficToken = token
        viewModelScope.launch{
            val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            // Without a start date both bounds are sent as empty strings; with one the request
            // covers exactly one day from that start.
            val start = startDate?.let { startDate.format(dateTimeFormatter) } ?: ""
            val end = startDate?.let {startDate.plusDays(1).format(dateTimeFormatter) } ?: ""
            // Every path through the reply handling of the latest request clears this flag again,
            // including a null reply and the early return below.
            trafficLoading = true
            var data : NetworkEntity? = null
            Graph.cmsRepository.getNetworkTraffic(
                token = token,
                startTime = start,
                endTime = end,
                onTokenExpire = {
                    Graph.nowAccount.value?.let { disconnectAccount(it.id) }
                },
                onSuccess = { data = it }
            )
            // A reply for a token that has since been replaced is discarded.
            if(token != trafficToken) return@launch
            data?.let { reply ->
                if(startDate != null && startDate.plusHours(24).isAfter(deviceDate)) {
                    trafficLoading = false
                    getTrafficData(token)
                    return@launch
                }
                reply.systemTime?.let {
                    deviceDate = it
                    // The window is the last 24 hours up to the server time when no start was
                    // given or when the asked day would run past that time; otherwise it is the
                    // asked day. Example: server time is 12:00 today and the start is 12:00 two
                    // days ago, so its end of 12:00 yesterday is not after server time and the
                    // window stays as asked.
                    if(startDate == null || startDate.plusHours(24).isAfter(it)) {
                        _start.value = it.minusHours(24)
                        _end.value = it
                    }else {
                        _start.value = startDate
                        _end.value = startDate.plusHours(24)
                    }
                }
                _rxTotal.value = UnitTransfer().byteToString(reply.rxTotal.toLong())
                _txTotal.value = UnitTransfer().byteToString(reply.txTotal.toLong())
                // The !! holds because _start is always non-null after initData; the buckets count
                // from the window start chosen just above.
                _txData.value = fillMissingDataTx(reply.txNet, _start.value!!)
                _rxData.value = fillMissingDataRx(reply.rxNet, _start.value!!)
                trafficLoading = false
            } ?: run { trafficLoading = false }
        }
    }

    // Sums the samples into 8-minute buckets over one day, padded to 180 entries
    private fun fillMissingDataRx(
        dataList: List<NetworkEntity.RxData>,
        startTime: LocalDateTime
    ): List<Long> {
        var endTime = startTime.plusDays(1)
        if (dataList.isEmpty()) {
            return MutableList(180) { 0L }
        }
        var currentTime = startTime
        val fillList = ArrayList<Long>()
        val dataTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        var temp = dataList.toMutableList()
        // Samples must be sorted by time, since each bucket takes everything before the first
        // sample later than the bucket end and drops it from the list. Example: start 00:00 and
        // samples at 00:03 with 480 bytes and at 00:10; the first bucket ends at 00:08, the sum
        // 480 is divided by 48 and gives 10, and the 00:10 sample moves on to later buckets.
        while (currentTime.isBefore(endTime)) {
            currentTime = currentTime.plusMinutes(8)
            val index = temp.indexOfFirst {
                // isAfter is strict, so a sample stamped exactly at a bucket end falls in that
                // bucket; a timestamp not in yyyy-MM-dd HH:mm:ss form throws.
                LocalDateTime.parse(it.dataTime,dataTimeFormatter).isAfter(currentTime)
            }
            if (index == -1) {
                fillList.add(0L)
            } else {
                var temSize = 0L
                temp.subList(0, index).forEach {
                    temSize += it.rxBytes.toLong()
                }
                fillList.add(temSize / 48)
                temp = temp.subList(index, temp.size)
            }
        }
        while (fillList.size < 180) {
            fillList.add(0L)
        }
        return fillList
    }

    // Sums the samples into 8-minute buckets over one day, padded to 180 entries
    private fun fillMissingDataTx(
        dataList: List<NetworkEntity.TxData>,
        startTime: LocalDateTime
    ): List<Long> {
        if (dataList.isEmpty()) {
            return MutableList(180) { 0L }
        }
        var currentTime = startTime
        val fillList = ArrayList<Long>()
        var endTime = startTime.plusDays(1)
        val dataTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        var temp = dataList.toMutableList()
        // Adding 8 minutes from the start until the end of the day runs the loop 1440 / 8 = 180
        // times.
        while (currentTime.isBefore(endTime)) {
            currentTime = currentTime.plusMinutes(8)
            val index = temp.indexOfFirst {
                LocalDateTime.parse(it.dataTime,dataTimeFormatter).isAfter(currentTime)
            }
            if (index == -1) {
                fillList.add(0L)
            } else {
                var temSize = 0L
                temp.subList(0, index).forEach {
                    temSize += it.txBytes.toLong()
                }
                fillList.add(temSize / 48)
                temp = temp.subList(index, temp.size)
            }
        }
        while (fillList.size < 180) {
            fillList.add(0L)
        }
        return fillList
    }

    fun nextTraffic(token: String) {
        // When the server time is at or before the current window end, the newest window is
        // requested; otherwise the day starting at the current end is requested.
        val time = if(deviceDate.isBefore(end.value!!) || deviceDate.isEqual(end.value!!)) {
            null
        } else{
            end.value
        }
        getTrafficData(token, time)
    }

    fun prevTraffic(token: String) {
        // If the window ends more than 31 days before the server time, the view jumps to the day
        // ending 24 hours before server time; otherwise it steps back one day from the current
        // start.
        val time = if(end.value?.isBefore(deviceDate.minusDays(31)) == true) {
            deviceDate.minusHours(48)
        }else {
            start.value?.minusDays(1)
        }
        getTrafficData(token , time)
    }

    fun reloadTraffic(token: String) {
        getTrafficData(token)
    }

    /**
     * Sets the access flag from cmsInfoAccess and returns its failure string resource for the
     * caller to show.
     */
    private fun setAccess(account : AccountEntity) : Int {
        cmsInfoAccess(account).let {
            _cmsAccessible.value = it.enable
            return it.failResString
        }
    }

    private suspend fun setCmsInfo(token: String) {
        // With no cms service available nothing is requested and every flow keeps its value.
        Graph.cmsService?.let {
            Graph.cmsRepository.getCmsInfo(
                token = token,
                onTokenExpire = {
                    Graph.nowAccount.value?.let { disconnectAccount(it.id) }
                },
                onSuccess = {
                    it?.let {
                        _title.value = it.hostname
                        _os.value = "OS - ${it.os ?: ""}"
                        _role.value = modeToRole(it.mode)
                        _cpuRatio.value = stringToPercent(it.stHwMonitor1.cpu.usage)
                        _model.value = it.model
                        // This sets the global CMS type from the model string. Any other model
                        // leaves the current account's type as it was.
                        if(it.model == "CMS-SE") Graph.setCmsType(CmsType.CMSSE)
                        else if(it.model == "CMS-WS") Graph.setCmsType(CmsType.CMSWS)
                        val memoryUsage = memoryStringFormatter(it.stHwMonitor1.mem.used)
                        val memoryTotal = memoryStringFormatter(it.stHwMonitor1.mem.total)
                        _memoryUsage.value = "$memoryUsage/$memoryTotal"
                        _memoryRatio.value = stringToPercent(it.stHwMonitor1.mem.usage)
                        diskParse(it.disk.system).let { ub ->
                            _systemUsage.value = ub.use
                            _systemRatio.value = ub.percentage
                        }
                        diskParse(it.disk.resource).let { ub ->
                            _resourceUsage.value = ub.use
                            _resourceRatio.value = ub.percentage
                        }
                        // The version list needs at least three entries, or indexing throws.
                        _version.value = "${it.version[0]}.${it.version[1]} build ${it.version[2]}"
                        // The first ethernet entry whose connection equals 1 supplies the address;
                        // with none the placeholder stays.
                        _ip.value = it.gEthState.firstOrNull { it.connection == 1 }?.ip ?: "-"
                        _sn.value = it.stCert.sn
                        _connection.value = it.stCert.connCount
                        // An empty serial means no license; an empty expiry string counts as
                        // valid, as does an expiry later than now.
                        _snStatus.value = if(_sn.value.isEmpty()) {
                            CmsLicence.None
                        } else if(it.stCert.expire.isEmpty() || licenseNotExpire(it.stCert.expire)) {
                            CmsLicence.Valid
                        } else{
                            CmsLicence.Expired
                        }
                        // CMS-WS has no CMS Pro state, so it stays null. Other models keep the
                        // server's cmpro code, which the card reads (2 trial, 3 permanent, 0/1 invalid).
                        _cmsProStatus.value = if(it.model != CmsType.CMSWS.string) {
                            it.stCert.cmpro
                        }else { null }
                        // Each patch string must contain ": ", or reading the second part throws;
                        // the list is ordered by the version property.
                        _patchList.value = it.stPatchInfo.map{ s ->
                            val strList = s.split(": ")
                            CmsInfoPatch(
                                strList[0],
                                strList[1]
                            )
                        }.sortedBy { s -> s.version }
                    }
                },
                cmsService = it
            )
        }
    }

    /**
     * The expiry must be in yyyy-MM-dd HH:mm:ss form or parsing throws; it is compared with the
     * phone's own clock, not deviceDate.
     */
    private fun licenseNotExpire(expire : String) : Boolean {
        val now = LocalDateTime.now()
        val expireDate = stringToLocalDate(expire)
        if(expireDate.isAfter(now)) return true
        return false
    }

    private fun stringToLocalDate(str: String): LocalDateTime {
        val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        return LocalDateTime.parse(str, dateTimeFormatter)
    }
}

/**
 * Maps the server mode code 1, 2 or 3 to a role; any other code gives null.
 */
fun modeToRole(mode: Int): ModelRole? {
    return when(mode){
        1 -> ModelRole.Main
        2 -> ModelRole.Site
        3 -> ModelRole.Backup
        else -> null
    }
}

/**
 * Reads a disk entry as total, used and percentage at positions 0, 1 and 2; missing positions fall
 * back to "0KB" and 0. Example: ["100GB", "40GB", "40%"] gives use "40GB", total "100GB" and 40f.
 */
fun diskParse(data:List<String>):CmsInformation.UsageByte{
    return CmsInformation.UsageByte(
        use = memoryStringFormatter(data.getOrNull(1)),
        total = memoryStringFormatter(data.getOrNull(0)),
        percentage = stringToPercent(data.getOrNull(2))

    )
}

fun snParse(data :List<String>):CmsLicence{
        return CmsLicence.Valid
}

/**
 * Returns the number before a trailing percent sign, on a 0 to 100 scale rather than as a
 * fraction. Example: "45.5%" gives 45.5f, while "%", "45" or "ab%" give 0f.
 */
fun stringToPercent(strPercentage:String?):Float{
    if(strPercentage ==null || strPercentage.isEmpty()) return 0f //0%
    if(strPercentage.length < 2) return 0f //0%

    if(strPercentage.last()!= '%') return 0f //0%

    return strPercentage.dropLast(1).toFloatOrNull()?:0f
}


/**
 * The input must end in a two-letter unit with a number before it; strings shorter than three
 * characters give "0KB", and a prefix that is not a number throws.
 */
fun memoryStringFormatter(string: String?): String {
    if(string ==null || string.isEmpty()) return "0KB"
    if(string.length<3) return  "0KB"

    // rounds the number and keeps the two-letter unit, e.g. "386.7MB" -> "387MB"
    return string.dropLast(2).toDouble().roundToInt().toString()+string.takeLast(2)
}
