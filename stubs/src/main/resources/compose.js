/* Stand-in for the mail server under test, not the server itself: the compose page's script. */
var W = {
    base: '/webmail/write',
    id: function () { return document.getElementById('compose').dataset.id; },
    el: function (id) { return document.getElementById(id); },

    /* recipients: typing "a," or Enter makes a chip of each address */
    chip: function (kind, addr) {
        var box = W.el(kind), input = box.querySelector('input');
        var c = document.createElement('span');
        c.className = 'WriteMail_Mail' + kind + 'TxtMsg chip';
        c.dataset.addr = addr;
        c.textContent = addr;
        box.insertBefore(c, input);
        W.changed();
    },
    typed: function (input, enter) {
        var parts = input.value.split(/[,;，；]/);
        var rest = enter ? '' : parts.pop();
        parts.forEach(function (p) { if (p.trim()) { W.chip(input.dataset.kind, p.trim()); } });
        if (enter && input.value.trim() && parts.length == 0) { W.chip(input.dataset.kind, input.value.trim()); }
        input.value = rest;
    },
    list: function (kind) {
        var box = W.el(kind), out = [];
        box.querySelectorAll('.chip').forEach(function (c) { out.push(c.dataset.addr); });
        var typed = box.querySelector('input').value.trim();
        if (typed) { out.push(typed); }
        return out;
    },
    show: function (link, kind, label) {
        var row = W.el('row' + kind), shown = row.style.display == 'none';
        row.style.display = shown ? '' : 'none';
        link.textContent = shown ? '取消' + label : label;
    },

    /* the tab follows the subject, else the first attachment's name */
    title: function () {
        var s = W.el('subject').value;
        var a = document.querySelector('#attachTbl .WriteMail_AttachmentTbl_AttachNameCol');
        if (!s && a) { s = a.textContent.replace(/\.[^.]*$/, ''); }
        return s || '写信';
    },
    changed: function () {
        var t = W.title();
        document.querySelectorAll('.curTab').forEach(function (e) {
            e.dataset.key = t;
            if (e.classList.contains('Index_TabPageLbl')) { e.textContent = t; }
        });
        var b = W.el('saveBtn');
        b.classList.remove('disabled');
        b.textContent = '存草稿';
        clearTimeout(W.timer);
        W.timer = setTimeout(function () { if (W.dirty()) { W.save(true); } }, 20000);
    },
    body: function () { return W.el('text').style.display == 'none' ? W.el('html').innerHTML : W.el('text').value; },
    isText: function () { return W.el('text').style.display != 'none'; },
    dirty: function () {
        return W.list('To').length + W.list('CC').length + W.list('BCC').length > 0 || W.el('subject').value
            || (W.isText() ? W.el('text').value : W.el('html').innerText.trim()) || document.querySelector('#attachTbl tr');
    },
    fields: function () {
        var f = new URLSearchParams();
        f.set('id', W.id());
        f.set('to', W.list('To').join('\n'));
        f.set('cc', W.list('CC').join('\n'));
        f.set('bcc', W.list('BCC').join('\n'));
        f.set('subject', W.el('subject').value);
        f.set('body', W.body());
        f.set('text', W.isText() ? '1' : '0');
        ['savesent', 'urgent', 'receipt'].forEach(function (n) {
            var c = W.el(n);
            if (c) { f.set(n, c.checked ? '1' : '0'); }
        });
        return f;
    },
    post: function (what, f) {
        return fetch(W.base + '/' + what, {method: 'POST', body: f}).then(function (r) { return r.text(); });
    },

    /* a dialog with a message and the buttons given: {ok: fn, cancel: fn, save: fn, leave: fn} */
    ask: function (msg, buttons) {
        var d = document.createElement('div');
        d.className = 'WriteMail_SystemDialog dialog';
        var p = document.createElement('p');
        p.className = 'WriteMail_DialogMsgTxtMsg';
        p.textContent = msg;
        d.appendChild(p);
        [['ok', 'OK', '确定'], ['save', 'Save', '保存'], ['leave', 'Leave', '离开'], ['cancel', 'Cancel', '取消']].forEach(function (b) {
            if (!buttons[b[0]]) { return; }
            var e = document.createElement('button');
            e.className = 'WriteMail_Dialog' + b[1] + 'Btn';
            e.textContent = b[2];
            e.onclick = function () { d.remove(); if (buttons[b[0]] !== true) { buttons[b[0]](); } };
            d.appendChild(e);
        });
        W.el('dialogs').appendChild(d);
    },
    toggle: function (id) { var e = W.el(id); e.style.display = e.style.display == 'none' ? '' : 'none'; },

    /* the file center: pick files of a module as attachments */
    center: function (module) {
        var old = W.el('center');
        if (old && old.dataset.module == module) { return; }
        if (old) { old.querySelector('table').remove(); }
        fetch(W.base + '/center?module=' + encodeURIComponent(module)).then(function (r) { return r.text(); })
            .then(function (t) { var c = W.el('center'); if (c) { c.remove(); } W.el('dialogs').insertAdjacentHTML('beforeend', t); });
    },
    pick: function () {
        var c = W.el('center'), f = new URLSearchParams();
        f.set('id', W.id());
        f.set('module', c.dataset.module);
        c.querySelectorAll('input:checked').forEach(function (i) { f.append('name', i.value); });
        c.remove();
        W.post('fromcenter', f).then(function (t) { W.el('attachments').innerHTML = t; W.changed(); });
    },
    notify: function (text) {
        var old = document.querySelector('.WriteMail_NotifySuccessTxtMsg');
        if (old) { old.remove(); }
        var n = document.createElement('div');
        n.className = 'WriteMail_NotifySuccessTxtMsg';
        n.textContent = text;
        W.el('compose').parentNode.insertBefore(n, W.el('compose'));
    },

    send: function () {
        if (W.list('To').length + W.list('CC').length + W.list('BCC').length == 0) {
            W.ask('请填写收件人', {ok: true});
            return;
        }
        var noBody = function () {
            if (!(W.isText() ? W.el('text').value.trim() : W.el('html').innerText.trim() || W.el('html').querySelector('img'))) {
                W.ask('邮件没有正文，确定发送吗', {ok: W.sendNow, cancel: true});
            } else {
                W.sendNow();
            }
        };
        if (!W.el('subject').value.trim()) {
            W.ask('邮件没有主题，确定发送吗', {ok: noBody, cancel: true});
        } else {
            noBody();
        }
    },
    sendNow: function () {
        clearTimeout(W.timer);
        W.post('send', W.fields()).then(function (rcpts) {
            if (rcpts.indexOf('forbid:') == 0) {
                var f = document.createElement('div');
                f.className = 'WriteMail_ForbidSendMailMsg';
                f.textContent = rcpts.substring(7);
                W.el('compose').parentNode.insertBefore(f, W.el('compose'));
                return;
            }
            W.el('compose').style.display = 'none';
            W.notify('邮件发送成功！收件人：' + rcpts);
        });
    },
    save: function (auto) {
        clearTimeout(W.timer);
        return W.post('save', W.fields()).then(function () {
            var b = W.el('saveBtn');
            b.textContent = '已保存';
            b.classList.add('disabled');
            if (!auto) { W.notify('邮件已保存到草稿箱！'); }
        });
    },
    close: function () {
        clearTimeout(W.timer);
        var id = W.id();
        document.querySelectorAll('.curTab').forEach(function (e) { e.parentNode.remove(); });
        W.el('compose').remove();
        location.href = W.base + '/close?id=' + id;
    },
    cancel: function () {
        if (W.dirty()) {
            W.ask('邮件尚未保存，是否保存到草稿箱？', {save: function () { W.save(true).then(W.close); }, leave: W.close, cancel: true});
        } else {
            W.close();
        }
    },
    closeTab: function (e) {
        if (e.classList.contains('curTab')) {
            W.cancel();
        } else {
            fetch(W.base + '/close?id=' + e.dataset.id);
            e.parentNode.remove();
        }
    },

    /* attachments go up as soon as they are chosen */
    attach: function (input) {
        var f = new FormData();
        for (var i = 0; i < input.files.length; i++) { f.append('file', input.files[i]); }
        fetch(W.base + '/attach?id=' + W.id(), {method: 'POST', body: f}).then(function (r) { return r.text(); })
            .then(function (t) { W.el('attachments').innerHTML = t; input.value = ''; W.changed(); });
    },
    delAttach: function (name) {
        fetch(W.base + '/delattach?id=' + W.id() + '&name=' + encodeURIComponent(name)).then(function (r) { return r.text(); })
            .then(function (t) { W.el('attachments').innerHTML = t; W.changed(); });
    },

    /* HTML or plain-text body */
    mode: function (text) {
        if (text) {
            W.el('text').value = W.el('html').innerText;
        } else {
            W.el('html').textContent = W.el('text').value;
        }
        W.el('text').style.display = text ? '' : 'none';
        W.el('html').style.display = text ? 'none' : '';
        W.el('toText').style.display = text ? 'none' : '';
        W.el('toHtml').style.display = text ? '' : 'none';
    }
};

/* the tab of this compose is the current one: clicking it stays here */
document.querySelectorAll('.tab [data-id="' + W.id() + '"]').forEach(function (e) {
    e.classList.add('curTab');
    e.parentNode.classList.add('selected');
    if (e.classList.contains('Index_TabPageLbl')) { e.href = 'javascript:void(0)'; }
});
