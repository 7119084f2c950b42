/*
 * Bridge between the pages and the app (XZXBJSBridge / the page's fragment).
 * A call goes out through prompt():
 *   iflytek_jsbridge_scheme://namespace_bridge/<callbackId>/<method>?["param1","param2"]
 * Parameters travel as one list split at commas with quotes removed, so a parameter must hold no comma or
 * quote: send text that may hold them Base64-encoded (XJSBridge.base64Encode).
 * A method with a callback answers through XJSBridge.handleMessageFromNative('<Base64 of
 * {"responseId": callbackId, "responseData": ...}>').
 * doQuery(httpMethod, url) asks the app to fetch url (with the user's token added) and answers
 * {"errorCode": 0, "result": {...}} (errorCode != 0: the request failed, result is {}).
 */
(function (window) {
    var callbacks = {};
    var nextId = 1;

    function utf8ToBase64(text) {
        return window.btoa(unescape(encodeURIComponent(text)));
    }

    function base64ToUtf8(base64) {
        return decodeURIComponent(escape(window.atob(base64)));
    }

    var XJSBridge = {
        /** Calls a native method; params: list of strings; callback(responseData) optional. */
        call: function (method, params, callback) {
            var callbackId = '';
            if (typeof callback === 'function') {
                callbackId = 'cb' + (nextId++);
                callbacks[callbackId] = callback;
            }
            var list = [];
            for (var i = 0; params && i < params.length; i++) {
                list.push(String(params[i]));
            }
            window.prompt('iflytek_jsbridge_scheme://namespace_bridge/' + callbackId + '/' + method + '?' + JSON.stringify(list));
        },

        /** GET (or POST) through the app's network manager; callback(errorCode, result). */
        query: function (httpMethod, url, callback) {
            XJSBridge.call('doQuery', [httpMethod, url], function (data) {
                if (typeof data === 'string') {
                    try {
                        data = JSON.parse(data);
                    } catch (e) {
                        data = {errorCode: -1, result: {}};
                    }
                }
                callback(data.errorCode, data.result || {});
            });
        },

        handleMessageFromNative: function (base64) {
            var message = JSON.parse(base64ToUtf8(base64));
            var callback = callbacks[message.responseId];
            if (callback) {
                delete callbacks[message.responseId];
                callback(message.responseData);
            }
        },

        base64Encode: utf8ToBase64,
        base64Decode: base64ToUtf8
    };

    window.XJSBridge = XJSBridge;

    // The app calls these when its page is shown again or hidden.
    window._zxbH5OnResume = window._zxbH5OnResume || function () {
    };
    window._zxbH5OnPause = window._zxbH5OnPause || function () {
    };
})(window);

/** The companion's backend (the app adds the user's token to each query). */
var API_BASE = 'https://ssl.service.example/zjf/';

function $(id) {
    return document.getElementById(id);
}

function showMessage(id, text) {
    var el = $(id);
    el.textContent = text;
    el.style.display = text ? 'block' : 'none';
}
