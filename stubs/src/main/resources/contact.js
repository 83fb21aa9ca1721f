// Stand-in for the mail server under test, not the server itself: the webmail address book page.
// AB holds the data (me, api, book, org); the view state lives in sessionStorage, so that it is the
// same when the page is opened again in the same login. Lists are drawn anew on each change, the
// input boxes stay.
(function () {
    var B = AB.book, O = AB.org, KEY = 'ab:' + AB.me, PS = 10, ALL = '所有联系人', NONE = '未分组联系人';
    var S = JSON.parse(sessionStorage.getItem(KEY) || 'null') || {tab: 'pab',
        p: {v: 'list', g: ALL, pg: 1, q: '', ck: [], cur: '', txt: 0, picked: []},
        o: {v: 'main', d: '', pg: 1, q: null, adv: 0, ck: [], cur: '', txt: 0}};
    var menu = '', dlg = null;
    var FIELDS = [['name', 'ContactName', '姓名'], ['email', 'ContactEmail', '邮件地址'], ['cellTel', 'CellTel', '手机'],
        ['workTel', 'WorkTel', '公司电话'], ['homeTel', 'HomeTel', '家庭电话'], ['faxTel', 'FaxTel', '传真'],
        ['icq', 'ICQ', 'ICQ'], ['erpName', 'ERPName', '公司名称'], ['erpAddr', 'ERPAddr', '公司地址'],
        ['erpPostal', 'ERPPostal', '公司邮编'], ['birthday', 'Birthday', '生日'], ['url', 'Url', '网页'],
        ['homeAddr', 'HomeAddr', '家庭地址'], ['homePostal', 'HomePostal', '家庭邮编']];

    function x(s) {
        return String(s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;').replace(/"/g, '&quot;');
    }
    // an element: tag, locator name (AddrBook_ added), data-key or null, content, more attributes
    function t(tag, name, key, body, more) {
        return '<' + tag + (name ? ' class="AddrBook_' + name + '"' : '') + (key != null ? ' data-key="' + x(key) + '"' : '')
            + (more || '') + '>' + (tag == 'input' ? '' : (body || '') + '</' + tag + '>');
    }
    function act(a, arg) {
        return ' data-act="' + a + '"' + (arg != null ? ' data-arg="' + x(arg) + '"' : '');
    }
    function box(name, key, on, a, arg, more) {
        return t('input', name, key, '', ' type="checkbox"' + (on ? ' checked' : '') + (a ? act(a, arg) : '') + (more || ''));
    }
    function $(id) {
        return document.getElementById(id);
    }
    function show(id, on) {
        $(id).style.display = on ? '' : 'none';
    }
    function has(s, part) {
        return String(s).toLowerCase().indexOf(String(part).toLowerCase()) >= 0;
    }
    function toggle(list, k) {
        var i = list.indexOf(k);
        if (i < 0) list.push(k); else list.splice(i, 1);
    }
    function api(a, args) {
        var r = new XMLHttpRequest(), body = 'a=' + a;
        for (var k in args) [].concat(args[k]).forEach(function (v) {
            body += '&' + k + '=' + encodeURIComponent(v);
        });
        r.open('POST', AB.api, false);
        r.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
        r.send(body);
        B = JSON.parse(r.responseText);
        var emails = B.contacts.map(function (c) { return c.email; });
        S.p.ck = S.p.ck.filter(function (e) { return emails.indexOf(e) >= 0; });
        if (emails.indexOf(S.p.cur) < 0) S.p.cur = '';
    }
    function contact(e) {
        return B.contacts.filter(function (c) { return c.email == e; })[0];
    }
    function user(e) {
        return O.users.filter(function (u) { return u.email == e; })[0];
    }
    function dept(id) {
        return O.depts.filter(function (d) { return d.id == id; })[0];
    }
    function under(id, top) {
        for (var d = dept(id); d; d = dept(d.parent)) if (d.id == top) return true;
        return false;
    }
    function page(st, rows, p) {
        var max = Math.max(1, Math.ceil(rows.length / PS));
        st.pg = Math.min(Math.max(1, st.pg), max);
        var opts = '';
        for (var i = 1; i <= max; i++) opts += t('li', p + 'PageDdlOpt', null, i + '', act(p + 'go', i));
        $(p + 'Pager').innerHTML = t('a', p + 'PrevPageBtn', null, '上一页', act(p + 'go', st.pg - 1))
            + t('span', p + 'PageTxtMsg', null, st.pg + '/' + max) + t('a', p + 'NextPageBtn', null, '下一页', act(p + 'go', st.pg + 1))
            + t('span', p + 'PageMenuDdl', null, '跳转', act('menu', p + 'pages'))
            + t('ul', '', null, opts, menu == p + 'pages' ? '' : ' style="display:none"');
        return rows.slice((st.pg - 1) * PS, st.pg * PS);
    }
    // the people a card acts on: the ticked ones, else the one opened
    function chosen(st) {
        return st.ck.length ? st.ck.slice() : st.cur ? [st.cur] : [];
    }
    function pList() {
        return B.contacts.filter(function (c) {
            return S.p.g == ALL || (S.p.g == NONE ? !c.groups.length : c.groups.indexOf(S.p.g) >= 0);
        });
    }
    function oUsers() {
        return O.users.filter(function (u) { return !S.o.d || under(u.dept, S.o.d); });
    }
    function oFound() {
        var q = S.o.q;
        if (q == null) return [];
        return O.users.filter(function (u) {
            return q.t != null ? has(u.email, q.t) || has(u.name, q.t)
                : has(u.name, q.n) && has(u.email, q.e) && has(u.mobile, q.m);
        });
    }
    function oName(k) {
        return k.indexOf('d:') == 0 ? dept(k.substring(2)).name : (user(k) || {name: k}).name;
    }
    function card(p, st, name) {
        var items = chosen(st), h = '';
        if (!items.length) return '';
        h += t('button', p + 'WriteMailBtn', null, '写信', act('write', p)) + ' ' + t('a', p + 'ContactMoreBtn', null, '更多', act('menu', p + 'more'));
        if (p == 'OAB') h += ' ' + t('a', 'OABCancelAllBtn', null, '取消全部选择', act('oNone'));
        if (menu == p + 'more') {
            var opts = '';
            if (p == 'OAB') {
                [NONE].concat(B.groups).forEach(function (g) { opts += t('li', 'OABAddToPABMnsOpt', g, x(g), act('oAddTo', g)); });
                h += '<div class="menu">' + t('div', 'OABAddToPABMns', null, '添加到个人通讯录<ul>' + opts
                    + t('li', 'OABNewGroupBtn', null, '新建组', act('oNewG')) + '</ul>')
                    + t('div', 'OABListMailBtn', null, '列出来信', act('list', p)) + '</div>';
            } else {
                var moves = '';
                B.groups.forEach(function (g) {
                    opts += t('li', 'PABAddToGrpMnsOpt', g, x(g), act('pAddTo', g));
                    moves += t('li', 'PABMoveToGrpMnsOpt', g, x(g), act('pMoveTo', g));
                });
                h += '<div class="menu">' + t('div', 'PABAddToGrpMns', null, '添加到<ul>' + opts + '</ul>')
                    + t('div', 'PABMoveToGrpMns', null, '移动到<ul>' + moves + '</ul>')
                    + t('div', 'PABDelContactBtn', null, '删除联系人', act('pDel'))
                    + t('div', 'PABListMailBtn', null, '列出来信', act('list', p)) + '</div>';
            }
        }
        if (st.ck.length) {
            var graph = '', text = '';
            st.ck.forEach(function (k) {
                var n = name(k);
                graph += '<span class="pic">' + t('span', p + 'GraphViewTbl_ContactPictureCol', n, x(n))
                    + t('a', p + 'GraphViewTbl_ContactRemoveCol', n, '×', act('unck', p + ' ' + k)) + '</span>';
                text += '<div>' + t('span', p + 'TextViewTbl_ContactNameCol', k, x(n) + ' &lt;' + x(k) + '&gt;')
                    + t('a', p + 'TextViewTbl_ContactRemoveCol', k, '×', act('unck', p + ' ' + k)) + '</div>';
            });
            h += '<p><a' + act('view', p + ' 0') + '>图表视图</a> ' + t('a', p + 'TextViewBtn', null, '列表视图', act('view', p + ' 1')) + '</p>'
                + t('div', p + 'GraphViewPnl', null, graph, st.txt ? ' style="display:none"' : '')
                + t('div', p + 'TextViewPnl', null, text, st.txt ? '' : ' style="display:none"');
        } else if (p == 'PAB') {
            var c = contact(st.cur);
            FIELDS.forEach(function (f) {
                h += '<div>' + f[2] + '：' + t('span', 'PAB' + f[1] + 'TxtMsg', null, x(c[f[0]])) + '</div>';
            });
            h += '<div>联系组：' + t('span', 'PABBelongGrpTxtMsg', null, x(c.groups.length ? c.groups.join(',') : NONE)) + '</div>';
        } else {
            h += '<div>' + x(oName(st.cur)) + ' &lt;' + x(st.cur) + '&gt;</div>';
        }
        return h;
    }
    function render() {
        sessionStorage.setItem(KEY, JSON.stringify(S));
        var p = S.p, o = S.o, h = '';
        ['pLst', 'pArea'].forEach(function (id) { show(id, S.tab == 'pab'); });
        ['oLst', 'oArea'].forEach(function (id) { show(id, S.tab == 'oab'); });
        ['list', 'search', 'new', 'grp', 'manage'].forEach(function (v) { show('p-' + v, p.v == v); });
        show('pMenu', menu == 'pmenu');
        [ALL, NONE].concat(B.groups).forEach(function (g) {
            h += t('li', 'PABGroupLbl', g, x(g), act('pGroup', g));
        });
        $('pGroups').innerHTML = h;
        var rows = page(p, pList(), 'PAB'), all = rows.length > 0;
        h = '';
        rows.forEach(function (c) {
            var on = p.ck.indexOf(c.email) >= 0;
            all = all && on;
            h += '<tr><td>' + box('PABContactTbl_ContactChkCol', null, on, 'pCk', c.email) + '</td><td>' + x(c.name) + '</td><td>'
                + t('a', 'PABContactTbl_ContactEmailCol', null, x(c.email), act('pCur', c.email)) + '</td></tr>';
        });
        $('pRows').innerHTML = h;
        $('pAll').checked = all;
        h = '';
        B.contacts.filter(function (c) { return p.q && (has(c.email, p.q) || has(c.name, p.q)); }).forEach(function (c) {
            h += '<tr><td>' + box('PABSearchRSTbl_ContactChkCol', null, p.ck.indexOf(c.email) >= 0, 'pCk', c.email) + '</td><td>'
                + x(c.name) + '</td><td>' + t('a', 'PABSearchRSTbl_ContactEmailCol', null, x(c.email), act('pCur', c.email)) + '</td></tr>';
        });
        $('pFound').innerHTML = h;
        $('pPicked').textContent = p.picked.join(', ');
        h = '';
        B.groups.forEach(function (g) {
            h += '<tr><td>' + t('a', 'PABGrpManageTbl_GrpNameLnkCol', g, x(g), act('pGroup', g)) + '</td><td>'
                + t('a', 'PABGrpManageTbl_RenameLnkCol', g, '重命名', act('dlg', 'ren ' + g)) + ' '
                + t('a', 'PABGrpManageTbl_ClearLnkCol', g, '清空', act('dlg', 'clr ' + g)) + ' '
                + t('a', 'PABGrpManageTbl_DelLnkCol', g, '删除', act('dlg', 'delg ' + g)) + '</td></tr>';
        });
        $('pGroupRows').innerHTML = h;
        $('pCard').innerHTML = card('PAB', p, function (k) { return (contact(k) || {name: k}).name; });

        show('o-main', o.v == 'main');
        show('o-search', o.v == 'search');
        show('oAdv', o.adv);
        h = '';
        O.depts.filter(function (d) { return d.parent == o.d; }).forEach(function (d) {
            h += '<tr><td>' + box('OABContactTbl_ContactChkCol', d.name, o.ck.indexOf('d:' + d.id) >= 0, 'oCk', 'd:' + d.id)
                + '</td><td><a' + act('oDept', d.id) + '>' + x(d.name) + '</a></td></tr>';
        });
        $('oDepts').innerHTML = h;
        rows = page(o, oUsers(), 'OAB');
        all = rows.length > 0;
        h = '';
        rows.forEach(function (u) {
            var on = o.ck.indexOf(u.email) >= 0;
            all = all && on;
            h += '<tr><td>' + box('OABWholeContactTbl_ContactChkCol', null, on, 'oCk', u.email) + '</td><td>' + x(u.name) + '</td><td>'
                + t('a', 'OABWholeContactTbl_ContactEmailCol', null, x(u.email), act('oCur', u.email)) + '</td></tr>';
        });
        $('oRows').innerHTML = h;
        $('oAll').checked = all;
        h = '';
        oFound().forEach(function (u) {
            h += '<tr><td>' + box('OABSearchRSTbl_ContactChkCol', null, o.ck.indexOf(u.email) >= 0, 'oCk', u.email) + '</td><td>'
                + t('span', 'OABSearchRSTbl_ContactNameCol', null, x(u.name)) + '</td><td>'
                + t('a', 'OABSearchRSTbl_ContactEmailCol', null, x(u.email), act('oCur', u.email)) + '</td><td>'
                + t('span', 'OABSearchRSTbl_ContactCellTelCol', null, x(u.mobile)) + '</td></tr>';
        });
        $('oFound').innerHTML = h;
        $('oCard').innerHTML = card('OAB', o, oName);
        show('dlg', dlg);
        if (dlg && dlg.kind == 'pick') {
            h = '';
            B.contacts.filter(function (c) { return dlg.q && (has(c.name, dlg.q) || has(c.email, dlg.q)); }).forEach(function (c) {
                h += '<tr><td>' + box('ContactTbl_ContactChkCol', null, dlg.ck.indexOf(c.email) >= 0, 'dCk', c.email) + '</td><td>'
                    + x(c.name) + '</td><td>' + x(c.email) + '</td></tr>';
            });
            $('dRows').innerHTML = h;
        }
    }
    function go(url) {
        sessionStorage.setItem(KEY, JSON.stringify(S));
        location.href = url;
    }
    // opens a new compose to the recipients
    function write(to) {
        menu = '';
        go('/webmail/write?' + to.map(function (r) { return 'to=' + encodeURIComponent(r); }).join('&'));
    }
    function field(name) {
        return document.querySelector('.AddrBook_' + name).value;
    }
    function openDialog(kind, arg) {
        var texts = {ren: '新的组名：', clr: '清空该组的联系人？', delg: '删除该组？', newg: '新建组的组名：', pick: '从通讯录添加：'};
        dlg = {kind: kind, arg: arg, q: '', ck: []};
        $('dlg').innerHTML = '<p>' + texts[kind] + '</p>'
            + (kind == 'ren' || kind == 'newg' ? t('input', 'DialogInputTxt', null, '', kind == 'ren' ? ' value="' + x(arg) + '"' : '') : '')
            + (kind == 'pick' ? t('input', 'AddrSearchTxt', null, '', ' data-enter="dFind"') + '<table id="dRows"></table>' : '')
            + '<p>' + t('button', 'DialogOKBtn', null, '确定', act('dOK')) + ' <button' + act('dClose') + '>取消</button></p>';
    }
    var A = {
        tabP: function () { S.tab = 'pab'; },
        tabO: function () { S.tab = 'oab'; },
        menu: function (m) { menu = menu == m ? '' : m; },
        pGroup: function (g) { S.p.v = 'list'; S.p.g = g; S.p.pg = 1; S.p.ck = []; },
        PABgo: function (n) { S.p.pg = +n; },
        OABgo: function (n) { S.o.pg = +n; },
        pCk: function (e) { toggle(S.p.ck, e); },
        pCur: function (e) { S.p.cur = e; S.p.ck = []; },
        pAll: function () {
            var rows = page(S.p, pList(), 'PAB').map(function (c) { return c.email; });
            var all = rows.every(function (e) { return S.p.ck.indexOf(e) >= 0; });
            rows.forEach(function (e) { if ((S.p.ck.indexOf(e) >= 0) == all) toggle(S.p.ck, e); });
        },
        pSearch: function () { S.p.v = 'search'; },
        pFind: function () { S.p.q = $('pQ').value; },
        pRet: function () { S.p.v = 'list'; },
        pNew: function () {
            S.p.v = 'new';
            FIELDS.forEach(function (f) { document.querySelector('.AddrBook_PAB' + f[1] + 'Txt').value = ''; });
            $('pNewGroups').innerHTML = B.groups.map(function (g) {
                return '<label>' + box('PABBelongGrpChk', g, false) + x(g) + '</label>';
            }).join(' ');
        },
        pSave: function () {
            var args = {gs: []};
            FIELDS.forEach(function (f) { args[f[0]] = field('PAB' + f[1] + 'Txt'); });
            document.querySelectorAll('.AddrBook_PABBelongGrpChk:checked').forEach(function (b) { args.gs.push(b.dataset.key); });
            api('save', args);
            S.p.v = 'list';
            S.p.g = ALL;
        },
        pNewG: function () { S.p.v = 'grp'; S.p.picked = []; $('pGrpName').value = ''; },
        pPick: function () { openDialog('pick'); },
        pGrpOK: function () {
            api('add', {e: S.p.picked, g: $('pGrpName').value});
            S.p.v = 'manage';
        },
        pManage: function () { S.p.v = 'manage'; },
        pAddTo: function (g) { api('add', {e: chosen(S.p), g: g}); },
        pMoveTo: function (g) { api('move', {e: chosen(S.p), g: g}); },
        pDel: function () { api('del', {e: chosen(S.p)}); },
        unck: function (a) {
            var st = a.split(' ')[0] == 'PAB' ? S.p : S.o;
            toggle(st.ck, a.substring(4));
        },
        view: function (a) { (a.split(' ')[0] == 'PAB' ? S.p : S.o).txt = +a.split(' ')[1]; },
        write: function (p) {
            write(chosen(p == 'PAB' ? S.p : S.o).map(function (k) {
                return k.indexOf('d:') == 0 ? '"' + oName(k) + '" <' + k.substring(2) + '@ou>' : k;
            }));
            return 1;
        },
        grpMail: function () {
            write(pList().map(function (c) { return c.email; }));
            return 1;
        },
        list: function (p) {
            menu = '';
            go('/webmail/mail/search?by=from' + chosen(p == 'PAB' ? S.p : S.o).map(function (e) {
                return '&q=' + encodeURIComponent(e);
            }).join(''));
            return 1;
        },
        oDept: function (id) { S.o.d = id; S.o.pg = 1; S.o.v = 'main'; },
        oCk: function (k) { toggle(S.o.ck, k); },
        oCur: function (e) { S.o.cur = e; S.o.ck = []; },
        oAll: function () {
            var rows = page(S.o, oUsers(), 'OAB').map(function (u) { return u.email; });
            var all = rows.every(function (e) { return S.o.ck.indexOf(e) >= 0; });
            rows.forEach(function (e) { if ((S.o.ck.indexOf(e) >= 0) == all) toggle(S.o.ck, e); });
        },
        oSearch: function () { S.o.v = 'search'; },
        oFind: function () { S.o.q = {t: $('oQ').value}; },
        oRet: function () { S.o.v = 'main'; S.o.adv = 0; },
        oAdv: function () { S.o.adv = 1; },
        oAdvGo: function () {
            S.o.q = {n: field('OABAdvancedSearch_NameTxt'), e: field('OABAdvancedSearch_EmailTxt'), m: field('OABAdvancedSearch_CellTelTxt')};
            S.o.adv = 0;
        },
        oAdvNo: function () { S.o.adv = 0; },
        oNone: function () { S.o.ck = []; S.o.cur = ''; },
        oAddTo: function (g) {
            api('add', {e: chosen(S.o).filter(function (k) { return k.indexOf('d:') != 0; }), g: g});
        },
        oNewG: function () { openDialog('newg'); },
        dFind: function () { dlg.q = document.querySelector('.AddrBook_AddrSearchTxt').value; },
        dCk: function (e) { toggle(dlg.ck, e); },
        dClose: function () { dlg = null; $('dlg').innerHTML = ''; },
        dOK: function () {
            var d = dlg, name = d.kind == 'ren' || d.kind == 'newg' ? field('DialogInputTxt') : '';
            if (d.kind == 'ren') api('ren', {g: d.arg, n: name});
            if (d.kind == 'clr' || d.kind == 'delg') api(d.kind, {g: d.arg});
            if (d.kind == 'newg') {
                api('add', {e: chosen(S.o).filter(function (k) { return k.indexOf('d:') != 0; }), g: name});
            }
            if (d.kind == 'pick') d.ck.forEach(function (e) { if (S.p.picked.indexOf(e) < 0) S.p.picked.push(e); });
            A.dClose();
        },
        dlg: function (a) { openDialog(a.split(' ')[0], a.substring(a.indexOf(' ') + 1)); }
    };

    var tree = '';
    (function branch(parent, lvl) {
        O.depts.filter(function (d) { return d.parent == parent; }).forEach(function (d) {
            tree += '<div class="depart_lvl' + lvl + '" data-locator="AddrBook_DepartLbl" data-key="' + x(d.name) + '"'
                + act('oDept', d.id) + ' style="padding-left:' + lvl + 'em">' + x(d.name) + '</div>';
            branch(d.id, lvl + 1);
        });
    })('', 1);
    var inputs = '';
    FIELDS.forEach(function (f) {
        inputs += '<div>' + f[2] + '：' + t('input', 'PAB' + f[1] + 'Txt') + '</div>';
    });
    $('ab').innerHTML = '<style>#ab{display:flex}#ab a,#ab [data-act]{cursor:pointer;color:#03c}.side{border-right:1px solid #ccc;padding:4px}'
        + '.side li,.side div{list-style:none;margin:2px 0}.panes{flex:1;padding:4px}.card{border:1px solid #ccc;padding:4px;margin-top:8px}'
        + '.menu{border:1px solid #999;padding:4px}.card:empty{display:none}.pic{margin-right:8px}#dlg{position:fixed;top:30%;left:30%;background:#fff;border:1px solid #333;padding:12px}</style>'
        + t('div', 'SiderbarPnl', null, t('p', 'PABLlb', null, '个人通讯录', act('tabP'))
            + t('div', 'PABLst', null, t('p', 'PABNewContactLlb', null, '新建联系人', act('pNew')) + t('p', 'PABNewGrpLlb', null, '新建联系组', act('pNewG'))
                + t('p', 'PABContactManageLlb', null, '联系组管理', act('pManage')) + '<ul id="pGroups"></ul>', ' id="pLst"')
            + t('p', 'OABLlb', null, '组织通讯录', act('tabO'))
            + t('div', 'OABLst', null, '<div' + act('oDept', '') + '>全部</div>' + tree, ' id="oLst"'), ' class="AddrBook_SiderbarPnl side" style="width:200px"')
        + '<div class="panes"><div id="pArea"><p>' + t('button', 'PABSearchBtn', null, '搜索', act('pSearch')) + ' '
        + t('button', 'PABMoreBtn', null, '更多', act('menu', 'pmenu')) + '<span id="pMenu">' + t('a', 'MailToGrpBtn', null, '发信给整个联系组', act('grpMail')) + '</span></p>'
        + t('div', 'PABPnl', null, '<label>' + box('PABSelectAllChk', null, false, 'pAll', null, ' id="pAll"') + '全选</label><table id="pRows"></table><p id="PABPager"></p>', ' id="p-list"')
        + t('div', 'PABSearchPnl', null, t('input', 'PABSearchTxt', null, '', ' id="pQ" data-enter="pFind"') + ' '
            + t('button', 'PABReturnBtn', null, '返回', act('pRet')) + '<table id="pFound"></table>', ' id="p-search"')
        + '<div id="p-new">' + inputs + '<div id="pNewGroups"></div>' + t('button', 'PABSaveBtn', null, '保存更改', act('pSave')) + '</div>'
        + '<div id="p-grp">组名：' + t('input', 'PABGrpNameTxt', null, '', ' id="pGrpName"') + ' ' + t('a', 'PABAddContactLnk', null, '从通讯录添加', act('pPick'))
            + '<div id="pPicked"></div>' + t('button', 'PABOKBtn', null, '确定', act('pGrpOK')) + '</div>'
        + '<div id="p-manage"><table id="pGroupRows"></table></div><div class="card" id="pCard"></div></div>'
        + '<div id="oArea"><p>' + t('button', 'OABSearchBtn', null, '搜索', act('oSearch')) + '</p>'
        + t('div', 'OABPnl', null, '<table id="oDepts"></table><label>' + box('OABSelectAllChk', null, false, 'oAll', null, ' id="oAll"') + '全选</label><table id="oRows"></table><p id="OABPager"></p>', ' id="o-main"')
        + t('div', 'OABSearchPnl', null, t('input', 'OABSearchTxt', null, '', ' id="oQ" data-enter="oFind"') + ' '
            + t('button', 'OABSearchStartBtn', null, '搜索', act('oFind')) + ' ' + t('button', 'OABAdvancedSearchBtn', null, '高级搜索', act('oAdv')) + ' '
            + t('button', 'OABReturnBtn', null, '返回', act('oRet'))
            + t('div', 'OABAdvancedSearchPnl', null, '姓名' + t('input', 'OABAdvancedSearch_NameTxt') + ' 邮件地址' + t('input', 'OABAdvancedSearch_EmailTxt')
                + ' 手机' + t('input', 'OABAdvancedSearch_CellTelTxt') + ' ' + t('button', 'OABAdvancedSearch_StartBtn', null, '搜索', act('oAdvGo'))
                + ' ' + t('button', 'OABAdvancedSearch_CancelBtn', null, '取消', act('oAdvNo')), ' id="oAdv"')
            + '<table id="oFound"></table>', ' id="o-search"')
        + '<div class="card" id="oCard"></div></div></div><div id="dlg"></div>';

    $('ab').addEventListener('click', function (ev) {
        var el = ev.target.closest('[data-act]');
        if (!el || A[el.dataset.act](el.dataset.arg)) return;
        if (el.dataset.act != 'menu') menu = '';
        render();
    });
    $('ab').addEventListener('keydown', function (ev) {
        if (ev.key == 'Enter' && ev.target.dataset.enter) {
            A[ev.target.dataset.enter]();
            render();
        }
    });
    render();
})();
