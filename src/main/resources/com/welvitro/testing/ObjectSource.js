function (base) {
  if (window.__tc) return true;
  var nodes = {}, last = base;
  function sid(n) {
    if (!n.__tcSid) { n.__tcSid = ++last; nodes[last] = n; }
    return n.__tcSid;
  }
  function info(n) {
    return n ? { sid: sid(n), id: (n.getAttribute && n.getAttribute('id')) || '', tagName: n.tagName || '',
      nodeType: n.nodeType, nodeName: n.nodeName, inputType: n.tagName == 'INPUT' ? n.type : '' } : null;
  }
  function one(n) { return JSON.stringify(info(n)); }
  function list(a) {
    var r = [];
    for (var i = 0; i < a.length; i++) r.push(info(a[i]));
    return JSON.stringify(r);
  }
  function ids(a) {
    var r = '';
    for (var i = 0; i < a.length; i++) r += sid(a[i]) + '?';
    return r;
  }
  function el(s) { return nodes[s] || null; }
  function elem(n) { return n.nodeType == 1 ? n : n.parentElement; }
  function rect(n) {
    if (n.nodeType == 1) return n.getBoundingClientRect();
    var g = document.createRange();
    g.selectNodeContents(n);
    return g.getBoundingClientRect();
  }
  function path(n) {
    var r = [];
    for (; n && n.nodeType != 9; n = n.parentNode) r.unshift(sid(n));
    return JSON.stringify(r);
  }
  function visible(n) {
    var r = rect(n);
    return r.width > 0 && r.height > 0 && getComputedStyle(elem(n)).visibility != 'hidden';
  }
  var states = {
    visible: visible,
    onscreen: function (n) {
      var r = rect(n);
      return visible(n) && r.right > 0 && r.bottom > 0 && r.left < innerWidth && r.top < innerHeight;
    },
    exists: function (n) { return document.documentElement.contains(n); },
    checked: function (n) { return !!n.checked; },
    focusable: function (n) { return n.tabIndex >= 0 && !n.disabled; },
    focused: function (n) { return n == document.activeElement; }
  };
  function report(e) {
    var t = e.target, p = { target: one(t), type: e.type };
    if (e.type == 'input') {
      p.text = String(t.value);
    } else if (t.tagName == 'SELECT') {
      var s = [];
      for (var i = 0; i < t.options.length; i++) if (t.options[i].selected) s.push(i);
      p.selection = s.join(' ');
    } else if (t.type == 'checkbox' || t.type == 'radio') {
      p.checked = String(t.checked);
    }
    alert('JSEvent:' + JSON.stringify(p));
  }
  document.addEventListener('change', report, true);
  document.addEventListener('input', report, true);
  window.__tc = {
    node: function (s) { return one(el(s)); },
    at: function (x, y) { return one(document.elementFromPoint(x, y)); },
    focused: function () { return one(document.activeElement); },
    doc: function () { return list([document.documentElement]); },
    all: function () { return list(document.getElementsByTagName('*')); },
    parent: function (s) { return one(el(s).parentElement); },
    children: function (s) { return list(el(s).children); },
    childNodes: function (s) {
      var r = [], c = el(s).childNodes;
      for (var i = 0; i < c.length; i++) if (c[i].nodeType == 1 || (c[i].nodeType == 3 && c[i].data.trim())) r.push(c[i]);
      return list(r);
    },
    find: function (s, css) { return one(el(s).querySelector(css)); },
    byName: function (s, name) {
      var r = [], a = document.getElementsByName(name);
      for (var i = 0; i < a.length; i++) if (el(s).contains(a[i])) r.push(a[i]);
      return list(r);
    },
    byTag: function (s, tag) { return list(el(s).getElementsByTagName(tag)); },
    items: function (s, name) { return list(el(s)[name] || []); },
    propNode: function (s, name) { return one(el(s)[name]); },
    path: function (s) { return path(el(s)); },
    pathAt: function (x, y) { return path(document.elementFromPoint(x, y)); },
    rect: function (s) {
      var r = rect(el(s));
      return JSON.stringify([r.left, r.top, r.right, r.bottom]);
    },
    state: function (what, s) { return states[what](el(s)); },
    values: function (kind, s, names) {
      var n = el(s), o = kind == 'comp' ? getComputedStyle(elem(n)) : n, r = [];
      for (var i = 0; i < names.length; i++) {
        var v = o[names[i]];
        r.push(kind == 'attr' ? String(n.getAttribute(names[i])) : v === undefined ? null : String(v));
      }
      return JSON.stringify(r);
    },
    set: function (kind, s, names, values) {
      var n = el(s);
      for (var i = 0; i < names.length; i++) {
        if (kind == 'attr') n.setAttribute(names[i], values[i]);
        else if (kind == 'comp') n.style[names[i]] = values[i];
        else if (names[i] in n) n[names[i]] = typeof n[names[i]] == 'boolean' ? String(values[i]).toLowerCase() == 'true' : values[i];
        else return false;
      }
      return true;
    },
    hit: function (s, x, y) {
      var n = el(s), r = rect(n), h = document.elementFromPoint(r.left + x, r.top + y);
      return !!h && elem(n).contains(h);
    },
    show: function (s, x, y) {
      var e = elem(el(s));
      e.scrollIntoView();
      if (x >= 0 && y >= 0) {
        var r = e.getBoundingClientRect();
        window.scrollBy(r.left + x - innerWidth / 2, r.top + y - innerHeight / 2);
      }
      return true;
    },
    xpath: function (expr, s) {
      var r = document.evaluate(expr, el(s) || document, null, XPathResult.ANY_TYPE, null), t = '';
      if (r.resultType >= 4) {
        for (var n = r.iterateNext(); n; n = r.iterateNext()) t += sid(n) + '?';
        return t;
      }
      return (r.resultType == 1 ? r.numberValue : r.resultType == 2 ? r.stringValue : r.booleanValue) + '?';
    },
    css: function (expr, s) { return ids((el(s) || document).querySelectorAll(expr)); }
  };
  return true;
}
