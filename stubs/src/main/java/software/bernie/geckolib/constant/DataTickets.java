// Stand-in for GeckoLib's DataTickets: only what this mod calls, so it can run here.
package software.bernie.geckolib.constant;

import net.minecraft.world.item.ItemDisplayContext;
import software.bernie.geckolib.constant.dataticket.DataTicket;

public final class DataTickets {
    public static final DataTicket<ItemDisplayContext> ITEM_RENDER_PERSPECTIVE =
            new DataTicket<>(ItemDisplayContext.class);

    private DataTickets() {
    }
}
