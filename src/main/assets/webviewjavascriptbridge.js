/*
 * JS side of the device page bridge (WebViewJavascriptBridge.java), run in each loaded page.
 * Page to app: _WebViewJavascriptBridge._handleMessageFromJs(message, responseId, responseData,
 * callbackId, handlerName). App to page: WebViewJavascriptBridge._handleMessageFromJava(json),
 * json being {data, callbackId, handlerName} or {responseId, responseData}.
 * The app loads this file as one javascript: URL, which drops line breaks: every statement ends
 * with a semicolon and comments are block comments only.
 */
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }

    var messageHandlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;
    var defaultHandler = null;

    function toText(data) {
        if (data === undefined || data === null) {
            return null;
        }
        if (typeof data === 'string') {
            return data;
        }
        return JSON.stringify(data);
    }

    function nativeBridge() {
        return window._WebViewJavascriptBridge;
    }

    function doSend(data, responseCallback, handlerName) {
        var callbackId = null;
        if (typeof responseCallback === 'function') {
            callbackId = 'js_cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
        }
        var bridge = nativeBridge();
        if (!bridge) {
            return;
        }
        bridge._handleMessageFromJs(toText(data), null, null, callbackId, handlerName || null);
    }

    function init(handler) {
        defaultHandler = handler;
    }

    function send(data, responseCallback) {
        doSend(data, responseCallback, null);
    }

    function registerHandler(handlerName, handler) {
        messageHandlers[handlerName] = handler;
    }

    function callHandler(handlerName, data, responseCallback) {
        doSend(data, responseCallback, handlerName);
    }

    function respond(callbackId) {
        return function (responseData) {
            var bridge = nativeBridge();
            if (bridge) {
                bridge._handleMessageFromJs(null, callbackId, toText(responseData), null, null);
            }
        };
    }

    function handleMessageFromJava(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (message.responseId) {
            var callback = responseCallbacks[message.responseId];
            if (callback) {
                delete responseCallbacks[message.responseId];
                callback(message.responseData);
            }
            return;
        }
        var responseCallback = message.callbackId ? respond(message.callbackId) : function () {};
        var handler = message.handlerName ? messageHandlers[message.handlerName] : defaultHandler;
        if (!handler) {
            return;
        }
        try {
            handler(message.data, responseCallback);
        } catch (e) {
            if (window.console && console.log) {
                console.log('WebViewJavascriptBridge: handler failed: ' + e);
            }
        }
    }

    window.WebViewJavascriptBridge = {
        init: init,
        send: send,
        registerHandler: registerHandler,
        callHandler: callHandler,
        _handleMessageFromJava: handleMessageFromJava
    };

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady', true, true);
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
