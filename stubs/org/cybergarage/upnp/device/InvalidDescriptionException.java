/*
 * A plain stand-in for the CyberLink for Java UPnP library's exception (not served): the device
 * description file is missing or is not XML.
 */
package org.cybergarage.upnp.device;

public class InvalidDescriptionException extends Exception {
    public InvalidDescriptionException(String message) {
        super(message);
    }
}
