/*
 * An abstract entry point for running scripts in the player page; implementations decide how
 * queueing and licence checks work.
 */
package player.script;

import license.LicenseFeature;

/**
 * Runs a script in the player page. queuePending holds the script until the page is ready; the
 * listed licence features must all be allowed for the script to run.
 */
public abstract class ScriptRunner {

    public abstract void runScript(String script, boolean queue, boolean queuePending, LicenseFeature... licenseFeatures);
}
