/*
 * Receives two server-to-client payloads and hands each to a client UI class found by name at
 * runtime. Each handler queues a task with enqueueWork, and that task calls invokeUi. invokeUi
 * loads the class, looks up a public method by its exact parameter types and invokes it
 * statically. A missing class or a mismatched signature ends in a logged error rather than a
 * thrown exception.
 */
package com.brinotia.cinnamoroll.network;

import java.lang.reflect.Method;
import java.util.Map;

import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 客户端网络处理器。
 * 通过反射把 payload 转发到 menu/client 下的客户端 UI 类。
 */
public final class CnmNetworkingClient {

    private static final Logger LOG = LoggerFactory.getLogger(CnmNetworkingClient.class);
    /** CnmDialogueClientUi 类的全限定名，供反射调用 */
    private static final String UI_CLASS = "com.brinotia.cinnamoroll.menu.client.CnmDialogueClientUi";
    /** TownPanelClientUi 类的全限定名，供反射调用 */
    private static final String TOWN_UI_CLASS = "com.brinotia.cinnamoroll.menu.client.TownPanelClientUi";

    private CnmNetworkingClient() {}

    /**
     * S2C 处理：接到 payload 后转给 dialogue UI 打开。
     * 通过 enqueueWork 在客户端主线程上执行，并用字符串反射调用而不是直接 import。
     */
    public static void handleOpenDialogue(OpenDialoguePayload payload, IPayloadContext ctx) {
        // 走 enqueueWork 切到主线程执行
        ctx.enqueueWork(() -> invokeUi(
            UI_CLASS, "openDialogue",
            new Class<?>[]{int.class, String.class, int.class, int.class, int.class,
                           java.util.Map.class, int.class, String.class,
                           java.util.Map.class, java.util.Map.class, java.util.Map.class},
            payload.entityId(), payload.treeName(), payload.progress(),
            payload.affection(), payload.overallProgress(), payload.branchValues(),
            payload.dayTime(), payload.variantId(), payload.questStates(),
            payload.ownerQuestStates(), payload.itemCounts()));
    }

    /**
     * S2C 处理：接到 OpenTownPanelPayload 后转给 TownPanelClientUi.openTownPanel(payload)。
     * ctx.enqueueWork 切到主线程。
     */
    public static void handleOpenTownPanel(OpenTownPanelPayload payload, IPayloadContext ctx) {
        // The target method must take exactly one OpenTownPanelPayload, and the whole record is
        // passed to it unchanged.
        ctx.enqueueWork(() -> invokeUi(
            TOWN_UI_CLASS, "openTownPanel",
            new Class<?>[]{OpenTownPanelPayload.class},
            payload));
    }

    /**
     * 反射调用客户端 UI 的静态方法，失败时记录错误日志。
     */
    private static void invokeUi(String className, String methodName,
                                 Class<?>[] paramTypes, Object... args) {
        try {
            Class<?> cls = Class.forName(className);
            Method m = cls.getMethod(methodName, paramTypes);
            // The null receiver means the method must be static. The int arguments arrive boxed
            // through varargs and invoke unboxes them, so paramTypes and args must match in count
            // and order.
            m.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            // The final exception argument is logged with its stack trace, and paramTypes.length
            // fills the third placeholder as a parameter count.
            LOG.error("[CnmDialogue] 调用客户端 UI 失败（类 {} 方法 {}({})）",
                    className, methodName, paramTypes.length, e);
        }
    }
}
