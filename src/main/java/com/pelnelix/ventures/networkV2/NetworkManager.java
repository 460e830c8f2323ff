/*
 * Declares an empty network manager class with no members.
 */
package com.pelnelix.ventures.networkV2;

public class NetworkManager {
}
