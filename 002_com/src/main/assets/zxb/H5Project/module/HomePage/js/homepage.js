/* Home page: the signed-in user, the book shelf (download / open / video / buy) and sharing. */
var SILENT_LOGIN = 'silenceLogin#$';
var books = [];
var bookStates = {};

function goLogin() {
    XJSBridge.call('goToLoginPage', ['false']);
}

function logout() {
    XJSBridge.call('logout', []);
    showLoggedOut('');
}

function showLoggedOut(message) {
    $('userName').textContent = '未登录';
    $('loginButton').style.display = 'inline-block';
    $('logoutButton').style.display = 'none';
    $('shelf').style.display = 'none';
    showMessage('message', message);
}

/** userInfo: what the app keeps (Base64 of the login answer {"result": {"token", "userExpand"}}). */
function showUser(userInfo) {
    var name = '';
    try {
        var user = JSON.parse(XJSBridge.base64Decode(userInfo)).result;
        name = (user.userExpand && (user.userExpand.userName || user.userExpand.userId)) || '';
    } catch (e) {
        showLoggedOut('登录信息无效，请重新登录');
        return;
    }
    $('userName').textContent = '你好，' + name;
    $('loginButton').style.display = 'none';
    $('logoutButton').style.display = 'inline-block';
    showMessage('message', '');
    loadShelf();
}

function refreshUser() {
    XJSBridge.call('getTokenAndUserExpand', [], function (userInfo) {
        if (!userInfo) {
            showLoggedOut('');
        } else if (userInfo.indexOf(SILENT_LOGIN) === 0) {
            var account = JSON.parse(userInfo.substring(SILENT_LOGIN.length));
            login(account.username, account.password, function (errorCode) {
                showLoggedOut('自动登录失败（错误码 ' + errorCode + '），请登录');
            });
        } else {
            showUser(userInfo);
        }
    });
}

/** Signs in with the backend and lets the app keep the answer; onFailed(errorCode). */
function login(loginName, password, onFailed) {
    var url = API_BASE + 'reg/zxSignUpOrIn?loginName=' + encodeURIComponent(loginName)
        + '&password=' + encodeURIComponent(password);
    XJSBridge.query('httpGet', url, function (errorCode, result) {
        if (errorCode !== 0) {
            onFailed(errorCode);
            return;
        }
        var userInfo = XJSBridge.base64Encode(JSON.stringify({result: result}));
        XJSBridge.call('saveTokenAndUserExpand', [userInfo], function (saved) {
            if (saved === 'true') {
                showUser(userInfo);
            } else {
                onFailed(-1);
            }
        });
    });
}

function loadShelf() {
    XJSBridge.call('showLoadingHud', ['正在加载书架', 'true']);
    XJSBridge.query('httpGet', API_BASE + 'book/shelf?from=app', function (errorCode, result) {
        XJSBridge.call('hideLoadingHud', []);
        if (errorCode !== 0) {
            showMessage('message', '书架加载失败（错误码 ' + errorCode + '）');
            return;
        }
        books = result.books || [];
        renderBooks();
        var ids = [];
        for (var i = 0; i < books.length; i++) {
            ids.push(books[i].id);
        }
        if (ids.length > 0) {
            XJSBridge.call('searchBooksState', ids, function (states) {
                var downloaded = JSON.parse(states);
                for (var i = 0; i < books.length; i++) {
                    setBookState(books[i].id, downloaded[books[i].id] ? 'downloaded' : 'new');
                }
            });
        }
        $('shelf').style.display = 'block';
    });
}

function renderBooks() {
    var html = '';
    for (var i = 0; i < books.length; i++) {
        var b = books[i];
        html += '<li id="book_' + b.id + '">' + b.name + ' <span class="state" id="state_' + b.id + '"></span><br>'
            + '<button id="get_' + b.id + '" onclick="downloadBook(' + i + ')">下载</button> '
            + '<button class="plain" id="read_' + b.id + '" onclick="openBook(' + i + ')">阅读</button> '
            + (b.videoUrl ? '<button class="plain" id="video_' + b.id + '" onclick="playVideo(' + i + ')">讲解视频</button> ' : '')
            + (b.price ? '<button class="plain" id="buy_' + b.id + '" onclick="buy(' + i + ')">购买 ￥' + b.price + '</button>' : '')
            + '</li>';
    }
    $('books').innerHTML = html;
}

function setBookState(bookId, state) {
    bookStates[bookId] = state;
    var el = $('state_' + bookId);
    if (el) {
        el.textContent = {downloaded: '已下载', downloading: '下载中…', failed: '下载失败', 'new': '未下载'}[state];
    }
}

function downloadBook(index) {
    var b = books[index];
    setBookState(b.id, 'downloading');
    XJSBridge.call('downloadBook', [b.id, b.name, b.url]);
}

function openBook(index) {
    var b = books[index];
    if (bookStates[b.id] !== 'downloaded') {
        showMessage('message', '请先下载《' + b.name + '》');
        return;
    }
    showMessage('message', '');
    XJSBridge.call('openPdfFunction', [b.id, b.name + '.pdf', b.url]);
}

function playVideo(index) {
    var b = books[index];
    XJSBridge.call('playVideoWithParam', [b.videoUrl, b.name]);
}

/** Creates an order with the backend, hands its payment to the app, then asks the backend for its state. */
function buy(index) {
    var b = books[index];
    XJSBridge.query('httpGet', API_BASE + 'order/create?bookId=' + encodeURIComponent(b.id), function (errorCode, order) {
        if (errorCode !== 0) {
            $('payState').textContent = '下单失败（错误码 ' + errorCode + '）';
            return;
        }
        XJSBridge.call('doWeChatPay', [order.payInfo]);
        XJSBridge.query('httpGet', API_BASE + 'order/query?orderId=' + encodeURIComponent(order.orderId), function (code, state) {
            $('payState').textContent = '订单 ' + order.orderId + '：' + (code === 0 && state.status === 'paid' ? '已支付' : '未支付');
        });
    });
}

function share() {
    XJSBridge.call('shareWithPic', ['我的书架', '一起来读电子书', API_BASE + 'share/shelf', '', 'onShareResult']);
}

// ---- called by the app ----

/** success false: the share SDK's cancel or failure (the platform's app not installed), which the app doesn't tell apart. */
function onShareResult(success) {
    showMessage('message', success ? '分享成功' : '分享未完成：未安装该应用，或分享已取消');
}

function notifyDownloadResult(param) {
    var state = JSON.parse(param);
    if (state.errCode === 0 || state.errCode === 5) {
        setBookState(state.bookId, 'downloaded');
        showMessage('message', '');
    } else {
        setBookState(state.bookId, 'failed');
    }
}

function backToCorrectView(moduleId) {
    XJSBridge.call('exitActionInAndroid', []);
}

function tokenTimeOut() {
    showLoggedOut('登录已过期，请重新登录');
}

function homePageGetUserExpandJsonString(userInfo, userExpand) {
    showUser(userInfo);
}

function loginPageBackToHomePage() {
    refreshUser();
}

window.onload = function () {
    XJSBridge.call('toSetModuleID', ['home']);
    XJSBridge.call('mobLogAction', [XJSBridge.base64Encode(JSON.stringify({module: 'home', code: 'open', attributes: ''}))]);
    XJSBridge.call('getAppVersion', [], function (version) {
        XJSBridge.call('getChannelNo', [], function (channel) {
            $('footer').textContent = '版本 ' + version + ' · 渠道 ' + channel;
        });
    });
    refreshUser();
};
