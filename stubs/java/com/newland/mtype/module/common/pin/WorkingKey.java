// Stand-in for the Newland ME device SDK (not served by any registry): a working key: an index of a key stored in the device, or a key sent with the command.
package com.newland.mtype.module.common.pin;

public class WorkingKey {
	private int index;
	private byte[] wk;

	// wk null: use the device's key at index
	public WorkingKey(int index, byte[] wk) {
		this.index = index;
		this.wk = wk;
	}

	public int getIndex() {
		return index;
	}

	public byte[] getWk() {
		return wk;
	}

	public boolean isUsingOutWK() {
		return wk != null;
	}
}
