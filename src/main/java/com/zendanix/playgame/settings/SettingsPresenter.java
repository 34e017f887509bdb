package com.zendanix.playgame.settings;

import com.zendanix.playgame.contract.base.EmptyContract;

/**
 * Presenter of screens that make no requests of their own through it.
 */
public class SettingsPresenter implements EmptyContract.Presenter {

    private EmptyContract.View2 view;

    public SettingsPresenter(EmptyContract.View2 view) {
        this.view = view;
    }
}
