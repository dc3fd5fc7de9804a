/*
 * Callback contract with a completion signal and an int result named averageRating.
 */
package unnamed;

public interface ActionCallback {
  public void onDone();
  public void onResult(int averageRating);
}
