/*
 * Empty generic base for the collection wrappers; each subclass declares its own item list.
 */
package com.ralnoro.ta.controller.jaxb;

public class RestCollection<E> extends BaseModel {

}
