"""Writes each library's R class: the symbols of its own R.txt with the values of the app's R.txt."""
import os, re, sys

target, out = sys.argv[1], sys.argv[2]
app = {}
for line in open(os.path.join(target, 'aapt', 'R.txt')):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    app[(typ, name)] = (kind, value)

done = set()
for name in sorted(os.listdir(os.path.join(target, 'aar'))):
    lib = os.path.join(target, 'aar', name)
    rtxt = os.path.join(lib, 'R.txt')
    if not os.path.isfile(rtxt):
        continue
    package = re.search(r'package="([^"]+)"', open(os.path.join(lib, 'AndroidManifest.xml')).read()).group(1)
    if package in done:
        continue
    done.add(package)
    types = {}
    for line in open(rtxt):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) == 4 and (parts[1], parts[2]) in app:
            types.setdefault(parts[1], []).append(parts[2])
    body = [f'package {package};', '', 'public final class R {']
    for typ, names in sorted(types.items()):
        body.append(f'  public static final class {typ} {{')
        for n in names:
            kind, value = app[(typ, n)]
            body.append(f'    public static {"final " if kind == "int" else ""}{kind} {n} = {value};')
        body.append('  }')
    body.append('}')
    path = os.path.join(out, *package.split('.'))
    os.makedirs(path, exist_ok=True)
    open(os.path.join(path, 'R.java'), 'w').write('\n'.join(body) + '\n')
