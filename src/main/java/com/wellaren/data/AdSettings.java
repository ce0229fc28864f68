package com.wellaren.data;

/** A module's ad setting from the data file. */
public class AdSettings {
	public boolean IsShowAd;
}
