/*
 * Implements SourceFactory by building a new provider in each factory method. Nothing is cached,
 * so every call returns a fresh instance with its own state.
 */
package com.amap.location.signal.impl.bluetooth;

import audio.AudioState;
import cell.CellStatusSource;
import factory.SourceFactory;
import feature.FeatureChecker;
import player.PlayerState;
import renderer.RendererState;
import task.callback.ScanTask;

/**
 * Each method's return type is the only interface callers see, and the concrete class is fixed
 * here; for example, createCellSource returns a BluetoothSignalScanner.
 */
public class ProviderFactory implements SourceFactory {
    @Override
    public RendererState createLocationSource() {
        return new RendererStateImpl();
    }

    @Override
    public PlayerState createCellSource() {
        return new BluetoothSignalScanner();
    }

    @Override
    public AudioState createSensorDriver() {
        return new SensorProvider();
    }

    @Override
    public CellStatusSource createBluetoothSource() {
        return new CellStatusProvider();
    }

    @Override
    public ScanTask createWifiDriver() {
        return new WifiProvider();
    }

    @Override
    public FeatureChecker createWifiScanner() {
        return new SystemStateMonitor();
    }
}
