/*
 * Callback interface with two no-argument notifications about ad clicks.
 */
package ads.client;

/**
 * Told when the user clicks an ad and when the click takes them out of the app.
 */
public interface AdEventListener
{
  void onAdClicked();

  void onAdLeftApplication();
}
