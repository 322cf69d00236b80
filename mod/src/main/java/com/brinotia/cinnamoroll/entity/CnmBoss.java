/*
 * Empty marker interface with no methods, which entity classes can implement as a type tag.
 */
package com.brinotia.cinnamoroll.entity;

public interface CnmBoss {}
