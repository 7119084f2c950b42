/* Login page: checks the fields, signs in with the backend, lets the app keep the answer, goes back home. */
var stepTwo = 'false';

function back() {
    XJSBridge.call('backAction', []);
}

function submitLogin() {
    var loginName = $('loginName').value.replace(/^\s+|\s+$/g, '');
    var password = $('password').value;
    if (!loginName || !password) {
        showMessage('message', loginName ? '请输入密码' : '请输入账号');
        return;
    }
    showMessage('message', '');
    XJSBridge.call('showLoadingHud', ['正在登录', 'false']);
    var url = API_BASE + 'reg/zxSignUpOrIn?loginName=' + encodeURIComponent(loginName)
        + '&password=' + encodeURIComponent(password);
    XJSBridge.query('httpGet', url, function (errorCode, result) {
        XJSBridge.call('hideLoadingHud', []);
        if (errorCode !== 0) {
            showMessage('message', errorCode === 1001 || errorCode === 1002 ? '账号或密码错误' : '登录失败（错误码 ' + errorCode + '）');
            return;
        }
        XJSBridge.call('saveTokenAndUserExpand', [XJSBridge.base64Encode(JSON.stringify({result: result}))], function (saved) {
            if (saved === 'true') {
                XJSBridge.call('requestScuessGoHomePaper', [stepTwo]);
            } else {
                showMessage('message', '登录信息保存失败');
            }
        });
    });
}

// ---- called by the app ----

function loginPageInit(isStepTwo) {
    stepTwo = isStepTwo === 'true' ? 'true' : 'false';
    XJSBridge.call('toSetModuleID', ['login']);
}

function backToCorrectView(moduleId) {
    back();
}
