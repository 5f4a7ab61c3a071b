// Stand-in for BoomMenu (com.nightonke:boommenu, not served here): the kind of boom buttons.
package com.nightonke.boommenu;

/**
 * Only Ham here; BoomMenu also has circle kinds such as SimpleCircle.
 */
public enum ButtonEnum { Ham }
