package com.hizen.mqtt;

import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;

/**
 * Callback of the MQTT client inside AppMQTTService: connectComplete (also after an automatic
 * reconnect), connectionLost, messageArrived and deliveryComplete. Being an MqttCallbackExtended,
 * the Paho client calls connectComplete as well.
 */
public interface MqttCallbackEx extends MqttCallbackExtended {
}
