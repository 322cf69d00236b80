/*
 * Registers the mod's sound events under the "cinnamoroll_friends" namespace through a single
 * deferred register. Each static field queues a name and a supplier on SOUNDS when the class
 * initialises, and keeps the returned holder so other code can read the finished SoundEvent later.
 * The suppliers run only after register(bus) has attached SOUNDS to the mod event bus and the
 * sound-event registry fires its registration event. Calling register(bus) loads this class first,
 * so every field below is queued before the bus sees the register. A holder read before that event
 * has run is not yet bound to a sound.
 */
package com.brinotia.cinnamoroll.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static state, so no instance is ever needed. Entries are grouped by character. Most
 * groups carry ambient, idle, hurt, death and happy cues plus one or two action cues, while the
 * greenwood and tatamoro entries cover attack phases instead.
 */
public class CnmSounds {

    /**
     * The namespace given here becomes the namespace of every holder's registry id, so the name
     * "cinnamoroll.ambient" is stored as cinnamoroll_friends:cinnamoroll.ambient. New entries are
     * accepted only until the registration event has fired; a register call after that point is
     * rejected.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "cinnamoroll_friends");

    /**
     * Each entry spells the same string twice, once as the register name and once as the
     * Identifier path, so the registry key and the SoundEvent's own location agree. The client
     * looks a sound up by that location, so changing only one of the two strings splits them
     * apart.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CINNAMOROLL_AMBIENT =
            SOUNDS.register("cinnamoroll.ambient",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "cinnamoroll.ambient")));

    /**
     * createVariableRangeEvent gives the event no fixed hearing distance; the range follows the
     * playback volume. At volume 1 or below it stays at 16 blocks, and above that it scales as 16
     * times the volume, so a play at volume 2 carries to 32 blocks.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CINNAMOROLL_HURT =
            SOUNDS.register("cinnamoroll.hurt",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "cinnamoroll.hurt")));

    /**
     * The lambda is only a Supplier, so no SoundEvent exists when the class loads. It is built
     * once, when the registry event runs, and from then on the holder points at that registered
     * instance.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CINNAMOROLL_DEATH =
            SOUNDS.register("cinnamoroll.death",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "cinnamoroll.death")));

    /**
     * Callers get the sound through CINNAMOROLL_HAPPY.get(), or pass the holder itself where a
     * Holder of SoundEvent is accepted. Calling get() before registration has completed fails
     * instead of returning a value.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CINNAMOROLL_HAPPY =
            SOUNDS.register("cinnamoroll.happy",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "cinnamoroll.happy")));

    /**
     * Register names must stay unique within SOUNDS. A second registration of an existing name is
     * rejected while this class initialises, and that failure stops the whole class, and with it
     * every sound here, from loading.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CINNAMOROLL_ATTACK =
            SOUNDS.register("cinnamoroll.attack",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "cinnamoroll.attack")));

    /**
     * Identifier paths allow lowercase letters, digits, underscores, hyphens, dots and slashes,
     * which is why the dotted names work. An uppercase letter or a space in either string would
     * fail identifier validation.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CINNAMOROLL_IDLE =
            SOUNDS.register("cinnamoroll.idle",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "cinnamoroll.idle")));

    /**
     * Adding a sound takes a field built like this one plus a matching entry in the namespace's
     * sounds.json. The Java side only registers the event; the client can play it only if that
     * entry resolves to audio files.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CINNAMOROLL_CATCAT =
            SOUNDS.register("cinnamoroll.catcat",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "cinnamoroll.catcat")));

    // ── Kuromi Sounds ──
    public static final DeferredHolder<SoundEvent, SoundEvent> KUROMI_AMBIENT =
            SOUNDS.register("kuromi.ambient",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "kuromi.ambient")));
    /**
     * The Kuromi entries follow the same two-string pattern as above. Each one is a separate
     * registry entry, so two cues with similar names can be given different audio in sounds.json
     * without touching this class.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> KUROMI_IDLE =
            SOUNDS.register("kuromi.idle",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "kuromi.idle")));
    public static final DeferredHolder<SoundEvent, SoundEvent> KUROMI_HURT =
            SOUNDS.register("kuromi.hurt",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "kuromi.hurt")));
    /**
     * Like every field here, this holder is static and final, so every reference in the game
     * shares the same object and sees it become bound at the same moment.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> KUROMI_DEATH =
            SOUNDS.register("kuromi.death",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "kuromi.death")));
    public static final DeferredHolder<SoundEvent, SoundEvent> KUROMI_HAPPY =
            SOUNDS.register("kuromi.happy",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "kuromi.happy")));
    public static final DeferredHolder<SoundEvent, SoundEvent> KUROMI_ATTACK =
            SOUNDS.register("kuromi.attack",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "kuromi.attack")));
    /**
     * The underscore in "special_attack" is a legal path character. Any rename has to change the
     * register name, the Identifier path and the sounds.json key together.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> KUROMI_SPECIAL_ATTACK =
            SOUNDS.register("kuromi.special_attack",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "kuromi.special_attack")));

    // ── My Melody Sounds ──
    public static final DeferredHolder<SoundEvent, SoundEvent> MELODY_AMBIENT =
            SOUNDS.register("melody.ambient",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "melody.ambient")));
    /**
     * The My Melody entries reuse the same builder, so their hearing distance also scales with
     * playback volume rather than being fixed.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> MELODY_IDLE =
            SOUNDS.register("melody.idle",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "melody.idle")));
    public static final DeferredHolder<SoundEvent, SoundEvent> MELODY_HURT =
            SOUNDS.register("melody.hurt",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "melody.hurt")));
    public static final DeferredHolder<SoundEvent, SoundEvent> MELODY_DEATH =
            SOUNDS.register("melody.death",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "melody.death")));
    public static final DeferredHolder<SoundEvent, SoundEvent> MELODY_HAPPY =
            SOUNDS.register("melody.happy",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "melody.happy")));
    /**
     * The name and the path are both "melody.seek_kuromi"; the register name is the only part
     * other registry lookups use, and the field name has no effect on the stored id.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> MELODY_SEEK_KUROMI =
            SOUNDS.register("melody.seek_kuromi",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "melody.seek_kuromi")));

    // ── Hello Kitty Sounds ──
    public static final DeferredHolder<SoundEvent, SoundEvent> HELLOKITTY_AMBIENT =
            SOUNDS.register("hellokitty.ambient",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "hellokitty.ambient")));
    /**
     * The Hello Kitty group starts at the unnumbered ambient field just above; its entries are
     * queued in declaration order, the same order as they appear here.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HELLOKITTY_IDLE =
            SOUNDS.register("hellokitty.idle",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "hellokitty.idle")));
    public static final DeferredHolder<SoundEvent, SoundEvent> HELLOKITTY_HURT =
            SOUNDS.register("hellokitty.hurt",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "hellokitty.hurt")));
    public static final DeferredHolder<SoundEvent, SoundEvent> HELLOKITTY_DEATH =
            SOUNDS.register("hellokitty.death",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "hellokitty.death")));
    public static final DeferredHolder<SoundEvent, SoundEvent> HELLOKITTY_HAPPY =
            SOUNDS.register("hellokitty.happy",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "hellokitty.happy")));
    /**
     * The underscore in "see_rabbit" keeps this name a valid identifier path while separating its
     * words, just as "seek_kuromi" does.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HELLOKITTY_SEE_RABBIT =
            SOUNDS.register("hellokitty.see_rabbit",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "hellokitty.see_rabbit")));

    // ── PomPomPurin Sounds ──
    public static final DeferredHolder<SoundEvent, SoundEvent> POMPOMPURIN_AMBIENT =
            SOUNDS.register("pompompurin.ambient",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "pompompurin.ambient")));
    /**
     * The PomPomPurin entries have the same shape as the Cinnamoroll group, so they can be copied
     * as a template when a character needs the same set of cues.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> POMPOMPURIN_IDLE =
            SOUNDS.register("pompompurin.idle",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "pompompurin.idle")));
    public static final DeferredHolder<SoundEvent, SoundEvent> POMPOMPURIN_HURT =
            SOUNDS.register("pompompurin.hurt",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "pompompurin.hurt")));
    public static final DeferredHolder<SoundEvent, SoundEvent> POMPOMPURIN_DEATH =
            SOUNDS.register("pompompurin.death",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "pompompurin.death")));
    public static final DeferredHolder<SoundEvent, SoundEvent> POMPOMPURIN_HAPPY =
            SOUNDS.register("pompompurin.happy",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "pompompurin.happy")));
    /**
     * The attack cue is registered the same way as the passive cues; nothing here changes its
     * range or category, and those are chosen wherever the sound is played.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> POMPOMPURIN_ATTACK =
            SOUNDS.register("pompompurin.attack",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "pompompurin.attack")));

    // ── Baku Sounds ──
    public static final DeferredHolder<SoundEvent, SoundEvent> BAKU_AMBIENT =
            SOUNDS.register("baku.ambient",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "baku.ambient")));
    /**
     * Baku's idle and ambient cues are distinct registry entries even though they share a builder
     * and a namespace.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> BAKU_IDLE =
            SOUNDS.register("baku.idle",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "baku.idle")));
    public static final DeferredHolder<SoundEvent, SoundEvent> BAKU_HURT =
            SOUNDS.register("baku.hurt",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "baku.hurt")));
    public static final DeferredHolder<SoundEvent, SoundEvent> BAKU_DEATH =
            SOUNDS.register("baku.death",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "baku.death")));
    public static final DeferredHolder<SoundEvent, SoundEvent> BAKU_HAPPY =
            SOUNDS.register("baku.happy",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "baku.happy")));
    public static final DeferredHolder<SoundEvent, SoundEvent> BAKU_ATTACK =
            SOUNDS.register("baku.attack",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "baku.attack")));
    /**
     * The greenwood entries sit under the Baku heading but use their own "greenwood." prefix, so
     * their ids form a separate group within the same namespace.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GREENWOOD_REVEAL =
            SOUNDS.register("greenwood.reveal",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "greenwood.reveal")));
    public static final DeferredHolder<SoundEvent, SoundEvent> GREENWOOD_ROAR =
            SOUNDS.register("greenwood.roar",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "greenwood.roar")));
    /**
     * The launch and land phases of the pounce are registered as separate events, so each phase
     * can be played on its own when that step occurs.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GREENWOOD_POUNCE_LAUNCH =
            SOUNDS.register("greenwood.pounce_launch",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "greenwood.pounce_launch")));
    public static final DeferredHolder<SoundEvent, SoundEvent> GREENWOOD_POUNCE_LAND =
            SOUNDS.register("greenwood.pounce_land",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "greenwood.pounce_land")));
    public static final DeferredHolder<SoundEvent, SoundEvent> GREENWOOD_CLAW =
            SOUNDS.register("greenwood.claw",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "greenwood.claw")));
    /**
     * "greenwood.claw4" is an independent entry, not a variant of "greenwood.claw"; the registry
     * treats the two names as unrelated keys.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GREENWOOD_CLAW4 =
            SOUNDS.register("greenwood.claw4",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "greenwood.claw4")));
    public static final DeferredHolder<SoundEvent, SoundEvent> GREENWOOD_CATCH =
            SOUNDS.register("greenwood.catch",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "greenwood.catch")));
    public static final DeferredHolder<SoundEvent, SoundEvent> GREENWOOD_EAT =
            SOUNDS.register("greenwood.eat",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "greenwood.eat")));
    public static final DeferredHolder<SoundEvent, SoundEvent> GREENWOOD_THROW =
            SOUNDS.register("greenwood.throw",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "greenwood.throw")));
    /**
     * Like the rest of this group, this entry depends on register(bus) having been called; unlike
     * sounds.json, no file in the namespace can add it after startup.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GREENWOOD_STANCE =
            SOUNDS.register("greenwood.stance",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "greenwood.stance")));
    /**
     * The greenwood group has ambient, hurt and death cues like the character groups, but no idle
     * or happy cue.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GREENWOOD_AMBIENT =
            SOUNDS.register("greenwood.ambient",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "greenwood.ambient")));
    public static final DeferredHolder<SoundEvent, SoundEvent> GREENWOOD_HURT =
            SOUNDS.register("greenwood.hurt",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "greenwood.hurt")));
    public static final DeferredHolder<SoundEvent, SoundEvent> GREENWOOD_DEATH =
            SOUNDS.register("greenwood.death",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "greenwood.death")));
    /**
     * The tatamoro entries use their own prefix and cover only a strike and a laugh, but they live
     * in the same SOUNDS register and namespace as every other entry.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> TATAMORO_STRIKE =
            SOUNDS.register("tatamoro.strike",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "tatamoro.strike")));
    public static final DeferredHolder<SoundEvent, SoundEvent> TATAMORO_LAUGH =
            SOUNDS.register("tatamoro.laugh",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "tatamoro.laugh")));

    // ── Pochacco Sounds ──
    public static final DeferredHolder<SoundEvent, SoundEvent> POCHACCO_AMBIENT =
            SOUNDS.register("pochacco.ambient",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "pochacco.ambient")));
    /**
     * The Pochacco entries repeat the six-cue set used by Kuromi, PomPomPurin and Baku: ambient,
     * idle, hurt, death, happy and attack.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> POCHACCO_IDLE =
            SOUNDS.register("pochacco.idle",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "pochacco.idle")));
    public static final DeferredHolder<SoundEvent, SoundEvent> POCHACCO_HURT =
            SOUNDS.register("pochacco.hurt",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "pochacco.hurt")));
    public static final DeferredHolder<SoundEvent, SoundEvent> POCHACCO_DEATH =
            SOUNDS.register("pochacco.death",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "pochacco.death")));
    public static final DeferredHolder<SoundEvent, SoundEvent> POCHACCO_HAPPY =
            SOUNDS.register("pochacco.happy",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "pochacco.happy")));
    /**
     * As with every other attack cue, the hearing distance depends on the volume given at the call
     * site, since this event carries no fixed range.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> POCHACCO_ATTACK =
            SOUNDS.register("pochacco.attack",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "pochacco.attack")));

    // ── 大眼蛙（Keroppi）Sounds ──
    public static final DeferredHolder<SoundEvent, SoundEvent> KEROPPI_AMBIENT =
            SOUNDS.register("keroppi.ambient",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "keroppi.ambient")));
    /**
     * The Keroppi group has no attack cue, only ambient, idle, hurt, death and happy.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> KEROPPI_IDLE =
            SOUNDS.register("keroppi.idle",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "keroppi.idle")));
    public static final DeferredHolder<SoundEvent, SoundEvent> KEROPPI_HURT =
            SOUNDS.register("keroppi.hurt",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "keroppi.hurt")));
    public static final DeferredHolder<SoundEvent, SoundEvent> KEROPPI_DEATH =
            SOUNDS.register("keroppi.death",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "keroppi.death")));
    /**
     * This is the last queued entry; any field added below it is still picked up, because every
     * static initialiser runs before register(bus) executes.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> KEROPPI_HAPPY =
            SOUNDS.register("keroppi.happy",
                    () -> SoundEvent.createVariableRangeEvent(net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "keroppi.happy")));

    /**
     * Meant to be called by the mod's entry point with the mod event bus, because registration
     * events fire there and not on the game bus.
     */
    public static void register(IEventBus bus) {
        // Subscribes SOUNDS to the bus's registration event, which then runs every queued
        // supplier. A second call on the same register is rejected, so this method should run
        // once.
        SOUNDS.register(bus);
    }
}
