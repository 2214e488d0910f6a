/*
 * Declares a MessageDTO subclass that adds nothing but its own serialization version id.
 */
package com.selviro.yzout.newdto;

import com.selviro.yzout.dto.MessageDTO;

public class DataMessageDTO<E> extends MessageDTO {
	private static final long serialVersionUID = 7499049188052671251L;
}
