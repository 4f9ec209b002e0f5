/*
 * Sends plain-text email over authenticated SMTP. The constructor reads the login from system
 * properties and then builds a JavaMail session whose authenticator is this object. When a message
 * goes out, the session calls back into getPasswordAuthentication for the stored user name and
 * password. sendMail builds a message on that session, picks one of two fixed recipient lists by
 * the isDev flag, and hands it to Transport.
 */
package com.bradaza.assistant.kotlin.utils;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.util.ByteArrayDataSource;

public class MailSender extends Authenticator {

    // System properties "assistant.mail.host"/"assistant.mail.port" point these elsewhere, and
    // "assistant.mail.user"/"assistant.mail.password" give the SMTP login (unset on a device)
    private static final String host = System.getProperty("assistant.mail.host", "smtp.company.example"); //smtp主機
    private static final String port = System.getProperty("assistant.mail.port", "587"); // smtp的port
    private final String userName; // username
    private final String password; // password

    private Session session;

    public MailSender() {
        userName = System.getProperty("assistant.mail.user", "sender@company.example"); // username
        password = System.getProperty("assistant.mail.password", "YOUR_MAIL_PASSWORD"); // password
        // Runs last so the session is built only after the login fields it will later ask for are
        // set.
        initialize();
    }


    private void initialize(){
        Properties properties = new Properties();
        properties.setProperty("mail.transport.protocol", "smtp");
        properties.put("mail.smtp.port", port);
        properties.setProperty("mail.host", host);
        properties.put("mail.smtp.auth", true);

        // Session.getDefaultInstance shares one session across the process: the first call fixes
        // its properties and authenticator, and later calls get that same session.
        session = Session.getDefaultInstance(properties, this);
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(userName, password);
    }

    /**
     * Synchronized, so calls on one instance send one message at a time. A null isDev throws
     * NullPointerException when unboxed at the if. True sends to the two development addresses and
     * false to the four others, all as TO recipients.
     */
    public synchronized void sendMail(String mailTitle, String mailContent, Boolean isDev) throws MessagingException {
        MimeMessage message = new MimeMessage(session);
        message.setSender(new InternetAddress(userName));
        message.setSubject(mailTitle);
        message.setFrom(userName);

        // 內文是純文字
        message.setDataHandler(new DataHandler(new ByteArrayDataSource(mailContent.getBytes(), "text/plain")));

        InternetAddress[] addresses = null;
        if (isDev) {
            addresses = InternetAddress.parse("developer@company.example");
            message.addRecipients(Message.RecipientType.TO, addresses);
            addresses = InternetAddress.parse("qa@testers.example");
            message.addRecipients(Message.RecipientType.TO, addresses);
        } else {
            addresses = InternetAddress.parse("support@company.example");
            message.addRecipients(Message.RecipientType.TO, addresses);
            addresses = InternetAddress.parse("service@company.example");
            message.addRecipients(Message.RecipientType.TO, addresses);
            addresses = InternetAddress.parse("press@company.example");
            message.addRecipients(Message.RecipientType.TO, addresses);
            addresses = InternetAddress.parse("manager@company.example");
            message.addRecipients(Message.RecipientType.TO, addresses);
        }
        // Transport.send connects with the session's settings and throws MessagingException if the
        // send fails.
        Transport.send(message);
    }
}
