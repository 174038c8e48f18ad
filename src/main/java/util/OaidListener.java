/*
 * Implements IIdentifierListener but declares no members of its own.
 */
package util;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class OaidListener implements IIdentifierListener {
}
