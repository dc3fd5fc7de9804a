/*
 * Empty abstract request base; n still comes from the concrete subclass's name.
 */
package com.gartenix.openapi.packet;

public abstract class EntityRequest extends Request {
}
