// Stand-in for the app's server (see AppServer): the my tab's endpoints.
package server;

public final class MyRoutes {
    /** base-station location requests received so far */
    public static int lbsRequests;

    private MyRoutes() {
    }

    static void register(AppServer s) {
        s.route("driver/base/lbs_open", body -> {
            lbsRequests++;
            return AppServer.reply(1, "授权短信已发送，请按短信提示回复", null);
        });
    }
}
