/*
 * Stand-in for the telecom IoT platform north API SDK's exception, which no registry serves:
 * a plain checked exception.
 */
package com.iotplatform.client;

public class NorthApiException extends Exception {
}
