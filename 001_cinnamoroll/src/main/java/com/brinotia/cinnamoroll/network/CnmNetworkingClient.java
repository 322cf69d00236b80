/*
 * Handles the server-to-client open-dialogue packet on the client thread by calling a static
 * openDialogue method on the client UI class through reflection, passing every payload field in
 * order. Any reflection failure, including an exception thrown by the UI method itself, is logged
 * and not rethrown.
 */
package com.brinotia.cinnamoroll.network;

import java.lang.reflect.Method;
import java.util.Map;

import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 客户端入站处理。与 CnmNetworking 拆开，避免服务端直接引用客户端 UI 类；
 * 客户端 UI 一律经反射调用。
 */
public final class CnmNetworkingClient {

    private static final Logger LOG =
            LoggerFactory.getLogger(CnmNetworkingClient.class);

    private CnmNetworkingClient() {}

    public static void handleOpenDialogue(OpenDialoguePayload payload, IPayloadContext ctx) {
        // The parameter-type array must match the UI method's declared signature exactly, with
        // primitives written as int.class, or getMethod finds no method.
        ctx.enqueueWork(() -> invokeUi("openDialogue",
                new Class<?>[]{int.class, String.class, int.class, int.class, int.class,
                        Map.class, int.class, String.class, Map.class, Map.class},
                payload.entityId(), payload.treeName(), payload.progress(),
                payload.affection(), payload.overallProgress(), payload.branchValues(),
                payload.dayTime(), payload.variantId(), payload.questStates(),
                payload.itemCounts()));
    }

    /**
     * 客户端 UI 类名。找不到该类时异常被下方 catch 捕获并记录错误日志。
     */
    private static final String UI_CLASS = "com.brinotia.cinnamoroll.menu.client.CnmDialogueClientUi";

    /**
     * 反射调用客户端 UI 的静态方法。
     */
    private static void invokeUi(String methodName, Class<?>[] paramTypes, Object... args) {
        try {
            Class<?> cls = Class.forName(UI_CLASS);
            Method m = cls.getMethod(methodName, paramTypes);
            // The receiver is null because the method is static; invoke unboxes the boxed ints for
            // the int parameters.
            m.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            LOG.error("[CnmDialogue] 打开对话 UI 失败（方法 {}({})）", methodName, paramTypes.length, e);
        }
    }
}
