// Stand-in: the account store that the stand-in API server (server.ApiServer) and the NetEase IM
// stand-in (com.netease.nimlib.sdk) share. The server puts the IM account and token it issues at
// login, and opens the chat room of each match; the IM stand-in's login checks the accounts and
// takes the nick from here, and lets accounts enter only the rooms opened here.
package server;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ImAccounts {
    private static final Map<String, String[]> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Set<String> ROOMS = ConcurrentHashMap.newKeySet();

    private ImAccounts() {
    }

    public static void put(String accid, String token, String nick) {
        ACCOUNTS.put(accid, new String[]{token, nick});
    }

    public static boolean valid(String accid, String token) {
        String[] account = accid == null ? null : ACCOUNTS.get(accid);
        return account != null && account[0].equals(token);
    }

    public static String nick(String accid) {
        String[] account = accid == null ? null : ACCOUNTS.get(accid);
        return account == null ? null : account[1];
    }

    public static void openRoom(String roomId) {
        ROOMS.add(roomId);
    }

    public static boolean isRoom(String roomId) {
        return roomId != null && ROOMS.contains(roomId);
    }
}
