/*
 * Converts between integer codes and the image enums for Moshi, which picks each converter by its
 * parameter and return types. Effects and scaling modes are stored one-based and sequences
 * zero-based, and unknown codes fall back to defaults.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ImageEffectAdapter {

    @FromJson
    fun effectFromJson(effect: Int): ImageEffect? {
        return when(effect){
            0 -> null
            // Examples: 3 gives Wipe_Down and 255 gives Random. An out-of-range code such as 60
            // gives null, the same result as 0.
            255 -> ImageEffect.values().last()
            else -> ImageEffect.values().getOrNull(effect - 1)
        }
    }

    @ToJson
    fun effectToJson(effect: ImageEffect?): Int {
        return if(effect == ImageEffect.Random) 255 else effect?.let { it.ordinal + 1 } ?: 0
    }

    @FromJson
    fun sequenceFromJson(sequence: Int): ImageSequence {
        return ImageSequence.values().getOrNull(sequence) ?: ImageSequence.Forward
    }

    @ToJson
    fun sequenceToJson(sequence: ImageSequence): Int {
        return sequence.ordinal
    }

    @FromJson
    fun maxpectFromJson(maxpect: Int): ImageMaxpect {
        // Code 0, or any code above 3, falls back to Proportional.
        return ImageMaxpect.values().getOrNull(maxpect - 1) ?: ImageMaxpect.Proportional
    }

    @ToJson
    fun maxpectToJson(maxpect: ImageMaxpect): Int {
        return maxpect.ordinal + 1
    }
}
