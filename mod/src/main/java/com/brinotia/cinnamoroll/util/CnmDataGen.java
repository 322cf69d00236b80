/*
 * Hooks data generation into mod loading by adding DataGenerators.gatherData as a listener on the
 * mod event bus.
 */
package com.brinotia.cinnamoroll.util;

import com.brinotia.cinnamoroll.data.generator.DataGenerators;

import net.neoforged.bus.api.IEventBus;

/**
 * CnmDataGen 工具类
 *
 * 用于帮助注册数据生成器的相关内容
 */
public class CnmDataGen {

    /**
     * A listener added after the gather event has been posted never receives it.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(DataGenerators::gatherData);
    }
}
