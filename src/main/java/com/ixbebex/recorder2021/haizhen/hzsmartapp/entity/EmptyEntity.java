/*
 * Declares a type with no fields or methods, so its instances carry no data.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class EmptyEntity {
}
