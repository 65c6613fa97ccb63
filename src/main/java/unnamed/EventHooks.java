/*
 * Empty show, hide and update callbacks that a subclass can override.
 */
package unnamed;

public class EventHooks {
   public void onShow() {
   }

   public void onHide() {
   }

   public void onUpdate() {
   }
}
