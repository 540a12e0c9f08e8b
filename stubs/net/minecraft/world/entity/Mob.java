// Stand-in for Minecraft's mob entity: only its type; not Minecraft's code.
package net.minecraft.world.entity;

public class Mob {

    private final EntityType<?> type;

    public Mob(EntityType<?> type) {
        this.type = type;
    }

    public EntityType<?> getType() {
        return type;
    }
}
