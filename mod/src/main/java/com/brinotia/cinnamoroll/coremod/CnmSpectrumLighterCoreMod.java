package com.brinotia.cinnamoroll.coremod;

import cpw.mods.modlauncher.api.ITransformer;

import java.util.List;
import java.util.Set;

import net.neoforged.neoforgespi.coremod.ICoreMod;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;

/**
 * Hands {@link CnmSpectrumLighterFactory#get()} to the host: wherever the block renderer makes its lighter with
 * {@code new BlockModelLighter()}, it calls the factory instead, so rainbow blocks are lit by CnmSpectrumLighter.
 */
public final class CnmSpectrumLighterCoreMod implements ICoreMod {
    private static final String LIGHTER = "net/minecraft/client/renderer/block/BlockModelLighter";

    @Override
    public Iterable<? extends ITransformer<?>> getTransformers() {
        return List.of(new ITransformer<ClassNode>() {
            @Override
            public ClassNode transform(ClassNode input) {
                for (MethodNode method : input.methods) {
                    for (AbstractInsnNode insn : method.instructions.toArray()) {
                        if (insn instanceof TypeInsnNode created && created.getOpcode() == Opcodes.NEW && created.desc.equals(LIGHTER)) {
                            // The NEW and its DUP go; the constructor call becomes the factory call.
                            method.instructions.remove(created.getNext());
                            method.instructions.remove(created);
                        } else if (insn instanceof MethodInsnNode call && call.owner.equals(LIGHTER) && call.name.equals("<init>")) {
                            method.instructions.set(call, new MethodInsnNode(Opcodes.INVOKESTATIC,
                                    "com/brinotia/cinnamoroll/coremod/CnmSpectrumLighterFactory", "get", "()L" + LIGHTER + ";"));
                        }
                    }
                }
                return input;
            }

            @Override
            public Set<Target<ClassNode>> targets() {
                return Set.of(Target.targetClass("net.minecraft.client.renderer.block.ModelBlockRenderer"));
            }
        });
    }
}
