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
        if (W.el('sender')) { f.set('sender', W.el('sender').value); }
        if (W.el('timerChk') && W.el('timerChk').checked) { f.set('timer', W.when()); }
        if (W.el('encryptChk') && W.el('encryptChk').checked) { f.set('encrypt', W.el('pwd').value); }
        ['savesent', 'urgent', 'receipt'].forEach(function (n) {
            var c = W.el(n);
            if (c) { f.set(n, c.checked ? '1' : '0'); }
        });
        return f;
    },
    /* synchronous, so that the mail is with the server when the click is over */
    post: function (what, f) {
        var x = new XMLHttpRequest();
        x.open('POST', W.base + '/' + what, false);
        x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
        x.send(f.toString());
        return Promise.resolve(x.responseText);
    },
    /* synchronous too: what it brings is on the page before the click is over */
    get: function (what) {
        var x = new XMLHttpRequest();
        x.open('GET', W.base + '/' + what, false);
        x.send();
        return x.responseText;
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
        var t = W.get('center?module=' + encodeURIComponent(module));
        if (old) { old.remove(); }
        W.el('dialogs').insertAdjacentHTML('beforeend', t);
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
            } else if (/附件/.test(W.el('subject').value) && !document.querySelector('#attachTbl tr')) {
                W.ask('您提到了附件，但邮件没有附件，确定发送吗', {ok: W.sendNow, cancel: true});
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
            W.notify(rcpts.indexOf('held:') == 0 ? rcpts.substring(5) : '邮件发送成功！收件人：' + rcpts);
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
        location.href = W.base + '/close?id=' + W.id();
    },
    cancel: function () {
        if (W.dirty()) {
            W.ask('邮件尚未保存，是否保存到草稿箱？', {save: function () { var r = new XMLHttpRequest(); r.open('POST', W.base + '/save', false); r.send(W.fields()); W.close(); }, leave: W.close, cancel: true});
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
        var x = new XMLHttpRequest();
        x.open('POST', W.base + '/attach?id=' + W.id(), false);
        x.send(f);
        W.el('attachments').innerHTML = x.responseText;
        input.value = '';
        W.changed();
    },
    delAttach: function (name) {
        W.el('attachments').innerHTML = W.get('delattach?id=' + W.id() + '&name=' + encodeURIComponent(name));
        W.changed();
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
        W.el('toolbar').style.display = text ? 'none' : '';
        W.el('toHtml').style.display = text ? '' : 'none';
    }
};

/* the tab of this compose is the current one: clicking it stays here */
document.querySelectorAll('.tab [data-id="' + W.id() + '"]').forEach(function (e) {
    e.classList.add('curTab');
    e.parentNode.classList.add('selected');
    if (e.classList.contains('Index_TabPageLbl')) { e.href = 'javascript:void(0)'; }
});

/* the address book: contacts (departments, lists, users) to pick into To, Cc and Bcc */
W.book = {
    size: 10,
    open: function (kind) {
        var all = JSON.parse(W.get('book'));
        var b = W.book;
        b.all = all;
        b.kind = kind;
        b.page = 1;
        b.term = '';
        b.sel = {};
        ['To', 'CC', 'BCC'].forEach(function (k) {
            b.sel[k] = W.list(k).map(function (a) {
                var addr = a.replace(/^.*<(.*)>\s*$/, '$1').trim();
                var c = all.find(function (x) { return x.addr == addr; });
                return c || {name: '', addr: addr};
            });
        });
        var old = W.el('book');
        if (old) { old.remove(); }
        W.el('dialogs').insertAdjacentHTML('beforeend',
            '<div id="book" class="WriteMail_SystemDialog dialog"><div>'
            + '<input class="WriteMail_AddrSearchTxt" onkeydown="if(event.key==\'Enter\')W.book.search(this.value)"> '
            + '<a href="javascript:void(0)" class="WriteMail_OrgAddrBookLnk" onclick="W.book.search(\'\')">组织通讯录</a> '
            + '<label><input type="checkbox" class="WriteMail_SelectAllChk" onclick="W.book.all_(this.checked)">全选</label></div>'
            + '<div style="display:flex"><div><table id="bookTbl"></table><div>'
            + '<a href="javascript:void(0)" class="WriteMail_PrevPageBtn" onclick="W.book.go(W.book.page-1)">上一页</a> '
            + '<span class="WriteMail_NowPageTxtMsg"></span> '
            + '<a href="javascript:void(0)" class="WriteMail_NextPageBtn" onclick="W.book.go(W.book.page+1)">下一页</a> '
            + '<span class="WriteMail_PageMenuDdl" onclick="W.toggle(\'pageMenu\')">跳转▾</span>'
            + '<span id="pageMenu" style="display:none"></span></div></div>'
            + '<div style="margin-left:16px"><a href="javascript:void(0)" class="WriteMail_ToggleSelectBoxBtn" onclick="W.toggle(\'selBox\')">已选联系人</a>'
            + '<div id="selBox"><span class="WriteMail_SelectedCountTxtMsg"></span> '
            + '<a href="javascript:void(0)" class="WriteMail_RemoveAllSelectedLink" onclick="W.book.removeAll()">清空</a>'
            + ['To', 'CC', 'BCC'].map(function (k) {
                return '<div class="WriteMail_SelectedMail' + k + 'Lst" data-kind="' + k + '" onclick="W.book.choose(this.dataset.kind)" style="border:1px solid #ccc;min-height:20px;margin:4px 0">'
                    + {To: '收件人', CC: '抄送', BCC: '密送'}[k] + '：<span class="items"></span></div>';
            }).join('')
            + '</div></div></div>'
            + '<button class="WriteMail_DialogOKBtn" onclick="W.book.ok()">确定</button>'
            + '<button class="WriteMail_DialogCancelBtn" onclick="W.el(\'book\').remove()">取消</button></div>');
        b.draw();
    },
    found: function () {
        var t = W.book.term.toLowerCase();
        return W.book.all.filter(function (c) { return !t || (c.kind != 'dept' && c.addr.toLowerCase().indexOf(t) >= 0); });
    },
    pages: function () { return Math.max(1, Math.ceil(W.book.found().length / W.book.size)); },
    search: function (term) { W.book.term = term.trim(); W.book.page = 1; W.book.draw(); },
    go: function (page) { if (page >= 1 && page <= W.book.pages()) { W.book.page = page; W.book.draw(); } },
    choose: function (kind) { W.book.kind = kind; W.book.draw(); },
    has: function (kind, c) { return W.book.sel[kind].some(function (s) { return s.addr == c.addr; }); },
    tick: function (i, on) {
        var b = W.book, c = b.found()[i];
        b.sel[b.kind] = b.sel[b.kind].filter(function (s) { return s.addr != c.addr; });
        if (on) { b.sel[b.kind].push(c); }
        b.drawSelected();
    },
    all_: function (on) {
        var b = W.book, from = (b.page - 1) * b.size;
        b.found().slice(from, from + b.size).forEach(function (c, i) { b.tick(from + i, on); });
        b.draw();
    },
    remove: function (link) {
        var s = link.parentNode, b = W.book;
        b.sel[s.dataset.kind] = b.sel[s.dataset.kind].filter(function (c) { return c.addr != s.dataset.addr; });
        s.remove();
        b.count();
        document.querySelectorAll('#bookTbl input').forEach(function (e, i) {
            e.checked = b.has(b.kind, b.found()[(b.page - 1) * b.size + i]);
        });
    },
    count: function () {
        var n = W.book.sel.To.length + W.book.sel.CC.length + W.book.sel.BCC.length;
        document.querySelector('#book .WriteMail_SelectedCountTxtMsg').textContent = '已选择' + n + '个联系人';
    },
    removeAll: function () { ['To', 'CC', 'BCC'].forEach(function (k) { W.book.sel[k] = []; }); W.book.draw(); },
    draw: function () {
        var b = W.book, found = b.found(), from = (b.page - 1) * b.size, rows = '';
        found.slice(from, from + b.size).forEach(function (c, i) {
            rows += '<tr><td><input type="checkbox" class="WriteMail_ContactTbl_ContactChkCol WriteMail_ContactTbl_ContactChk"'
                + (b.has(b.kind, c) ? ' checked' : '') + ' onclick="W.book.tick(' + (from + i) + ',this.checked)"></td>'
                + '<td></td><td class="WriteMail_ContactTbl_ContactEmailCol"></td></tr>';
        });
        var tbl = W.el('bookTbl');
        tbl.innerHTML = rows;
        found.slice(from, from + b.size).forEach(function (c, i) {
            tbl.rows[i].cells[1].textContent = c.name;
            tbl.rows[i].cells[2].textContent = c.kind == 'dept' ? '' : c.addr;
        });
        document.querySelector('#book .WriteMail_NowPageTxtMsg').textContent = b.page + '/' + b.pages();
        var menu = '';
        for (var p = 1; p <= b.pages(); p++) {
            menu += '<a href="javascript:void(0)" class="WriteMail_PageDdlOpt" onclick="W.toggle(\'pageMenu\');W.book.go(' + p + ')">' + p + '</a> ';
        }
        W.el('pageMenu').innerHTML = menu;
        b.drawSelected();
    },
    drawSelected: function () {
        var b = W.book, n = 0;
        ['To', 'CC', 'BCC'].forEach(function (k) {
            var lst = document.querySelector('#book .WriteMail_SelectedMail' + k + 'Lst');
            lst.classList.toggle('active', k == b.kind);
            var items = lst.querySelector('.items');
            items.innerHTML = '';
            b.sel[k].forEach(function (c, i) {
                var s = document.createElement('span');
                s.innerHTML = '<span class="WriteMail_SelectedTxtMsg WriteMail_SelectedMail' + k + 'TxtMsg"></span>'
                    + '<a href="javascript:void(0)" class="WriteMail_RemoveSelectedLnk" onclick="event.stopPropagation();W.book.remove(this)">×</a> ';
                s.dataset.kind = k;
                s.dataset.addr = c.addr;
                s.firstChild.textContent = c.name || c.addr;
                items.appendChild(s);
                n++;
            });
        });
        b.count();
    },
    ok: function () {
        var b = W.book;
        ['To', 'CC', 'BCC'].forEach(function (k) {
            W.el(k).querySelectorAll('.chip').forEach(function (c) { c.remove(); });
            W.el(k).querySelector('input').value = '';
            b.sel[k].forEach(function (c) { W.chip(k, c.name ? '"' + c.name + '" <' + c.addr + '>' : c.addr); });
            if (b.sel[k].length && W.el('row' + k).style.display == 'none') { W.el('row' + k).style.display = ''; }
        });
        W.el('book').remove();
    }
};

/* the HTML editor: formats apply to what is typed next, in elements the cases find by tag */
W.ed = {
    menus: {
        family: {cls: 'FontSetOpt', opts: ['Arial', 'Verdana', 'Tahoma', 'SimSun', 'KaiTi'], css: 'font-family'},
        size: {cls: 'FontSetOpt', opts: ['12px', '14px', '16px', '18px', '24px'], css: 'font-size'},
        color: {cls: 'ColorSetOpt', opts: ['rgb(255, 0, 0)', 'rgb(0, 128, 0)', 'rgb(0, 0, 255)', 'rgb(255, 165, 0)'], css: 'color'},
        back: {cls: 'ColorSetOpt', opts: ['rgb(255, 255, 0)', 'rgb(144, 238, 144)', 'rgb(173, 216, 230)', 'rgb(255, 192, 203)'], css: 'background-color'},
        align: {cls: 'TextSetOpt', opts: ['左对齐', '居中对齐', '右对齐']},
        order: {cls: 'TextSetOpt', opts: ['数字编号', '项目编号']},
        indent: {cls: 'TextSetOpt', opts: ['向右缩进', '向左缩进']}
    },
    mark: function (e, cls) { e.classList.add(cls || 'WriteMail_NodeTextTxtMsg'); e.dataset.key = e.tagName.toLowerCase(); return e; },
    /* a new element at the end of the body with the caret inside, so that typing goes into it */
    wrap: function (tag, style) {
        var ed = W.el('html'), e = W.ed.mark(document.createElement(tag));
        if (style) { e.setAttribute('style', style); }
        e.appendChild(document.createTextNode('\u200b'));
        ed.appendChild(e);
        ed.focus();
        var r = document.createRange();
        r.setStart(e.firstChild, 1);
        r.collapse(true);
        var sel = window.getSelection();
        sel.removeAllRanges();
        sel.addRange(r);
        W.el('edMenu').innerHTML = '';
        W.ed.open = null;
    },
    /* the whole body into a block element */
    block: function (tag) {
        var ed = W.el('html'), e = W.ed.mark(document.createElement(tag));
        while (ed.firstChild) { e.appendChild(ed.firstChild); }
        ed.appendChild(e);
        return e;
    },
    menu: function (name) {
        var m = W.el('edMenu');
        m.innerHTML = '';
        if (W.ed.open == name) { W.ed.open = null; return; }
        W.ed.open = name;
        var menu = W.ed.menus[name];
        menu.opts.forEach(function (o, i) {
            var a = document.createElement('a');
            a.href = 'javascript:void(0)';
            a.className = 'WriteMail_' + menu.cls;
            a.onmousedown = function (ev) { ev.preventDefault(); };
            if (menu.css) {
                a.setAttribute('style', (menu.cls == 'ColorSetOpt' ? 'background-color' : menu.css) + ': ' + o + ';');
                a.textContent = menu.cls == 'ColorSetOpt' ? '\u00a0\u00a0\u00a0' : o;
                a.onclick = function () { W.ed.wrap('span', menu.css + ': ' + o + ';'); };
            } else {
                a.textContent = o;
                a.onclick = function () { W.ed.apply(name, i); };
            }
            m.appendChild(a);
            m.appendChild(document.createTextNode(' '));
        });
    },
    apply: function (name, i) {
        var ed = W.el('html');
        if (name == 'align') {
            var d = ed.querySelector('div.WriteMail_NodeTextTxtMsg') || W.ed.block('div');
            d.setAttribute('align', ['left', 'center', 'right'][i]);
        } else if (name == 'order') {
            var l = W.ed.block(i == 0 ? 'ol' : 'ul'), li = document.createElement('li');
            while (l.firstChild) { li.appendChild(l.firstChild); }
            l.appendChild(li);
        } else if (i == 0) {
            W.ed.block('blockquote');
        } else {
            var q = ed.querySelector('blockquote');
            if (q) { while (q.firstChild) { q.parentNode.insertBefore(q.firstChild, q); } q.remove(); }
        }
        W.el('edMenu').innerHTML = '';
        W.ed.open = null;
        W.changed();
    },
    linkDialog: function () {
        W.el('dialogs').insertAdjacentHTML('beforeend', '<div id="linkDlg" class="dialog">文字 <input class="WriteMail_AddLnkInfoTxt"><br>'
            + '链接 <input class="WriteMail_AddLnkTxt"><br><button class="WriteMail_AddLnkOKBtn" onclick="W.ed.addLink()">确定</button></div>');
    },
    addLink: function () {
        var d = W.el('linkDlg'), a = W.ed.mark(document.createElement('a'));
        a.href = d.querySelector('.WriteMail_AddLnkTxt').value;
        a.textContent = d.querySelector('.WriteMail_AddLnkInfoTxt').value || a.href;
        d.remove();
        W.el('html').appendChild(a);
        W.changed();
    },
    imgDialog: function () {
        W.el('dialogs').insertAdjacentHTML('beforeend', '<div id="imgDlg" class="dialog">'
            + '<a href="javascript:void(0)" onclick="W.el(\'imgLocal\').style.display=\'\';W.el(\'imgNet\').style.display=\'none\'">本地图片</a> '
            + '<a href="javascript:void(0)" class="WriteMail_NetImgTab" onclick="W.el(\'imgNet\').style.display=\'\';W.el(\'imgLocal\').style.display=\'none\'">网络图片</a>'
            + '<div id="imgLocal"><input type="file" accept="image/*" class="WriteMail_AddImgTxt"></div>'
            + '<div id="imgNet" style="display:none"><input class="WriteMail_NetImgAddress"></div>'
            + '<button class="WriteMail_AddImgOKBtn" onclick="W.ed.addImg()">确定</button></div>');
    },
    addImg: function () {
        var d = W.el('imgDlg'), file = d.querySelector('.WriteMail_AddImgTxt').files[0];
        var put = function (src) {
            var img = W.ed.mark(document.createElement('img'));
            img.src = src;
            W.el('html').appendChild(img);
            W.changed();
        };
        if (W.el('imgNet').style.display == 'none' && file) {
            var r = new FileReader();
            r.onload = function () { put(r.result); };
            r.readAsDataURL(file);
        } else if (d.querySelector('.WriteMail_NetImgAddress').value) {
            put(d.querySelector('.WriteMail_NetImgAddress').value);
        }
        d.remove();
    }
};

/* the preview: the mail as composed, with its sender and recipients on a board */
W.preview = function () {
    var old = W.el('preview');
    if (old) { old.remove(); }
    var p = document.createElement('div');
    p.id = 'preview';
    p.className = 'dialog';
    p.innerHTML = '<div><b class="WriteMail_PreviewSubject"></b> '
        + '<a href="javascript:void(0)" class="WriteMail_ShrinkBtn" onclick="var b=document.querySelector(\'.WriteMail_MsgBoard\');'
        + 'b.style.display=b.style.display==\'block\'?\'none\':\'block\'">详细信息</a> '
        + '<a href="#" class="WriteMail_ExchangeIcon" onclick="event.preventDefault();W.el(\'pvBody\').classList.toggle(\'narrow\')">切换</a> '
        + '<a href="#" class="WriteMail_NewWindowIcon" onclick="event.preventDefault()">新窗口</a></div>'
        + '<div class="WriteMail_MsgBoard" style="display: none;"></div><div id="pvBody"></div><div id="pvAttach"></div>'
        + '<button class="WriteMail_PreviewOk" onclick="W.el(\'preview\').remove()">关闭</button>';
    p.querySelector('.WriteMail_PreviewSubject').textContent = W.el('subject').value;
    var board = p.querySelector('.WriteMail_MsgBoard');
    var sender = W.el('compose').dataset.sender.match(/^"(.*)" <(.*)>$/);
    var group = function (cls, label, list) {
        if (!list.length) { return; }
        var g = document.createElement('div');
        g.innerHTML = '<span class="WriteMail_' + cls + '_name">' + label + '：</span>';
        list.forEach(function (r, i) {
            var m = r.match(/^\s*"?([^"<]*?)"?\s*<(.*)>\s*$/), name = m ? m[1] : r.split('@')[0], addr = m ? m[2] : r;
            g.insertAdjacentHTML('beforeend', '<span class="WriteMail_' + cls + '_mailName" data-key="' + (i + 1) + '"></span>'
                + '<span class="WriteMail_' + cls + '_mailAddress" data-key="' + (i + 1) + '"></span>; ');
            g.querySelector('.WriteMail_' + cls + '_mailName[data-key="' + (i + 1) + '"]').textContent = '"' + name + '"';
            g.querySelector('.WriteMail_' + cls + '_mailAddress[data-key="' + (i + 1) + '"]').textContent = '<' + addr + '>';
        });
        board.appendChild(g);
    };
    group('SenderMsg', '发件人', ['"' + sender[1] + '" <' + sender[2] + '>']);
    if (W.single) {
        group('SingleCluster', '收件人（群发单显）', W.list('To'));
    } else {
        group('RecipientMsg', '收件人', W.list('To'));
        group('CcMsg', '抄送', W.list('CC'));
        group('BlindMsg', '密送', W.list('BCC'));
    }
    var body = p.querySelector('#pvBody');
    if (W.isText()) {
        var pre = document.createElement('pre');
        pre.textContent = W.el('text').value;
        body.appendChild(pre);
    } else {
        body.innerHTML = W.el('html').innerHTML;
    }
    body.querySelectorAll('*').forEach(function (e) {
        e.classList.remove('WriteMail_NodeTextTxtMsg');
        W.ed.mark(e, 'WriteMail_PreviewTxtMsg');
        if (e.tagName == 'A') { e.target = '_blank'; }
    });
    document.querySelectorAll('#attachTbl .WriteMail_AttachmentTbl_AttachNameCol').forEach(function (a) {
        var s = document.createElement('div');
        s.className = 'WriteMail_Attachment';
        s.dataset.key = a.dataset.key;
        s.textContent = '📎 ' + a.dataset.key;
        p.querySelector('#pvAttach').appendChild(s);
    });
    W.el('dialogs').appendChild(p);
};
W.single = false;

/* timed sending: the time chosen, shown in words; returns it as "yyyy-M-d H:m" */
W.timer_ = function (on) { W.el('timePnl').style.display = on ? '' : 'none'; W.when(); };
W.when = function () {
    var v = ['Year', 'Month', 'Day', 'Hour', 'Minute'].map(function (n) {
        return parseInt(document.querySelector('.WriteMail_' + n + 'SetDdl').value, 10);
    });
    var part = v[3] < 6 ? '凌晨' : v[3] < 12 ? '上午' : v[3] < 18 ? '下午' : '晚上';
    W.el('timeTxt').textContent = v[0] + '年' + v[1] + '月' + v[2] + '日' + part + ((v[3] + 11) % 12 + 1) + '点' + (v[4] < 10 ? '0' : '') + v[4] + '分';
    return v[0] + '-' + v[1] + '-' + v[2] + ' ' + v[3] + ':' + v[4];
};
