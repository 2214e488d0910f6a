/*
 * Empty serializable bean type that declares no fields of its own.
 */
package com.selviro.yzout.bean;

import java.io.Serializable;

public class Ibean implements Serializable {

}
