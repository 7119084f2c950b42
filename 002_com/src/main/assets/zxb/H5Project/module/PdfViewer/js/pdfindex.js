/* PDF page: shows the book's title and the downloaded file (its size, page count and the text of its pages). */
function back() {
    XJSBridge.call('backAction', []);
}

/** Text shown by the PDF's uncompressed content streams: the (...) strings of its Tj / TJ operators. */
function pdfText(data) {
    var text = [];
    var streams = data.split('stream');
    for (var i = 1; i < streams.length; i += 2) {
        var re = /\(((?:\\.|[^\\)])*)\)\s*Tj/g, m;
        while ((m = re.exec(streams[i])) !== null) {
            text.push(m[1].replace(/\\(.)/g, '$1'));
        }
    }
    return text.join('\n');
}

// ---- called by the app ----

function setViewWithTitle(name) {
    $('title').textContent = name;
}

function setLocalPath(path) {
    var request = new XMLHttpRequest();
    request.open('GET', 'file://' + path, true);
    request.overrideMimeType('text/plain; charset=x-user-defined');
    request.onload = function () {
        var data = request.responseText;
        if (data.indexOf('%PDF') !== 0) {
            showMessage('message', '文件不是PDF');
            return;
        }
        var pages = (data.match(/\/Type\s*\/Page[^s]/g) || []).length;
        $('file').textContent = path.substring(path.lastIndexOf('/') + 1) + '（' + data.length + ' 字节，' + pages + ' 页）';
        $('text').textContent = pdfText(data);
    };
    request.onerror = function () {
        showMessage('message', '文件打开失败：' + path);
    };
    request.send();
}

function backToCorrectView() {
    back();
}
