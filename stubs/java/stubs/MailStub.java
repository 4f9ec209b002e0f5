// Stand-in for the SMTP server that utils/MailSender.java sends the support request to: GreenMail
// (a served package) does the work; this only starts it on a port of this machine and prints
// what arrives.
package stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import jakarta.mail.internet.MimeMessage;

public class MailStub {
    public final GreenMail mail;

    public MailStub(int port) {
        mail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.setUser("sender@company.example", "YOUR_MAIL_PASSWORD");
    }

    public MimeMessage[] received() {
        return mail.getReceivedMessages();
    }

    public static void main(String[] args) throws Exception {
        MailStub stub = new MailStub(args.length > 0 ? Integer.parseInt(args[0]) : 2525);
        stub.mail.start();
        System.out.println("SMTP stand-in on 127.0.0.1:" + stub.mail.getSmtp().getPort());
        for (int seen = 0; ; Thread.sleep(1000)) {
            MimeMessage[] m = stub.received();
            for (; seen < m.length; seen++) System.out.println("mail: " + m[seen].getSubject());
        }
    }
}
