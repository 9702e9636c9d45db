/*
 * Describes one image bucket: its id, its display name, the path of one of its images and its
 * image count. equals and hashCode use only bucketId, so two entries for the same bucket match
 * whatever their name, path or count. The total is set from outside through setTotal.
 */
package com.bramerel;

import java.io.Serializable;

public class AlbumBean implements Serializable {

	/**
	 * 序列化标识，不更改
	 */
	private static final long serialVersionUID = 1L;
    public String bucketName = null;
    public String bucketUrl = null;
    public int bucketId;

    private int total;

	public AlbumBean(int id, String name,String bucketUrl) {
        this.bucketId = id;
        this.bucketName = ensureNotNull(name);
		this.bucketUrl = bucketUrl;
    }

    @Override
    public int hashCode() {
        return bucketId;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof AlbumBean) {
        	AlbumBean entry = (AlbumBean) object;
            return bucketId == entry.bucketId;
        }
        return false;
    }

    public static String ensureNotNull(String value) {
        return value == null ? "" : value;
    }

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
