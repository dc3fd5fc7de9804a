/*
 * Empty abstract response base; it adds nothing beyond Response.
 */
package com.gartenix.openapi.packet;

public abstract class ListResponse extends Response {
}
