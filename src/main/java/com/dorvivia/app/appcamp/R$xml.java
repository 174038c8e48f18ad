/*
 * Holds int identifiers for three XML resources, which code can open with Resources.getXml.
 */
package com.dorvivia.app.appcamp;

public final class R$xml {
    private R$xml() {}

    public static final int domain_whitelist = 2131951616;

    public static final int network_security_config = 2131951618;

    public static final int network_security_config_test = 2131951619;
}
