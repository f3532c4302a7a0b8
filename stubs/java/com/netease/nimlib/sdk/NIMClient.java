// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), a service that is not rebuilt: an IM kept in memory
// in this process, one implementation per service interface.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.MemoryAuthService;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.MemoryChatRoomService;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.MemoryFriendService;
import com.netease.nimlib.sdk.msg.MemoryMsgService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.MemoryUserService;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.HashMap;
import java.util.Map;

/**
 * Only the interfaces put in this map are served; any other, such as TeamService, which the
 * NetEase SDK does serve, gives null here.
 */
public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> T getService(Class<T> service) {
        if (services.isEmpty()) {
            services.put(AuthService.class, new MemoryAuthService());
            MemoryMsgService msgService = new MemoryMsgService();
            services.put(MsgService.class, msgService);
            services.put(MsgServiceObserve.class, msgService);
            MemoryChatRoomService chatRoomService = new MemoryChatRoomService();
            services.put(ChatRoomService.class, chatRoomService);
            services.put(ChatRoomServiceObserver.class, chatRoomService);
            services.put(FriendService.class, new MemoryFriendService());
            services.put(UserService.class, new MemoryUserService());
        }
        return service.cast(services.get(service));
    }
}
