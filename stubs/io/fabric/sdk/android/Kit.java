/* Stand-in for Fabric, which is not served here: the type of the kits handed to Fabric.with. */
package io.fabric.sdk.android;

public abstract class Kit {
}
