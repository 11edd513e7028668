package ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings that apply to every ad request, such as the hashed ids of the test devices.
 */
public class RequestConfiguration
{
  private final List<String> testDeviceIds;

  public RequestConfiguration(List<String> testDeviceIds)
  {
    // Copied so later changes to the caller's list do not reach this configuration; a null list
    // throws NullPointerException here.
    this.testDeviceIds = new ArrayList<>(testDeviceIds);
  }

  public List<String> getTestDeviceIds()
  {
    return this.testDeviceIds;
  }
}
