package com.wellaren.manager;

import com.wellaren.data.AdSettings;
import com.wellaren.data.Module;

/** Gives each module's ad setting from the data file. */
public class AdManager {
	private final DataManager dataManager;

	public AdManager(DataManager dataManager) {
		this.dataManager = dataManager;
	}

	public AdSettings getAdSettings(String guid) {
		for (Module module : dataManager.modules) {
			if (module.guid.equals(guid)) {
				return module.adSettings;
			}
		}
		return new AdSettings();
	}
}
