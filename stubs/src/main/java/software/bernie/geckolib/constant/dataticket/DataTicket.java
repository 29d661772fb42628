// Stand-in for GeckoLib's DataTicket: a typed key for render-time data, so the mod can run here.
package software.bernie.geckolib.constant.dataticket;

public record DataTicket<D>(Class<? extends D> objectType) {
}
