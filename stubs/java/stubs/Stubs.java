// Starts every stand-in of stubs/ on ports of this machine: the CMS server, the announcement
// hosts and the SMTP server. Arguments: CMS port, feed port, SMTP port, CMS user, CMS password.
package stubs;

import java.nio.file.Path;

public class Stubs {
    public static void main(String[] args) throws Exception {
        String[] a = args.length >= 5 ? args : new String[]{"8080", "8081", "2525", "admin", "admin"};
        CmsStub cms = new CmsStub(a[3], a[4], Path.of("stubs/data/cms.json"));
        System.out.println("CMS stand-in on http://127.0.0.1:" + cms.start(Integer.parseInt(a[0])) + CmsStub.ROOT);
        FeedStub feed = new FeedStub(Path.of("stubs/data/feeds"));
        System.out.println("Announcement stand-in on http://127.0.0.1:" + feed.start(Integer.parseInt(a[1])) + "/");
        MailStub.main(new String[]{a[2]});
    }
}
