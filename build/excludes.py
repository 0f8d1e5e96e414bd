#!/usr/bin/env python3
# Writes the pom's exclude list: first-commit sources not in target/fixpoint-keep.txt, folded to folders where a whole folder is out.
import os, re, sys, subprocess
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
keep = {l.strip()[len('src/main/java/'):] for l in open('target/fixpoint-keep.txt') if l.startswith('src/main/java/')}
allf = subprocess.run("cd src/main/java && find . -name '*.java' | sed 's|^./||'", shell=True, capture_output=True, text=True).stdout.split()
from collections import defaultdict
tree = defaultdict(set)
for f in allf:
    parts = f.split('/')
    for i in range(1, len(parts)): tree['/'.join(parts[:i])].add(f)
other = set()  # folders that other source roots (stubs/, generated R) also hold: never folded
for r in ('stubs/src/main/java', 'target/generated-sources/r'):
    for dp, dn, fn in os.walk(r):
        rel = os.path.relpath(dp, r)
        if rel != '.' and any(x.endswith('.java') for x in fn):
            ps = rel.split('/')
            other.update('/'.join(ps[:i]) for i in range(1, len(ps) + 1))
def kept_under(d): return d in other or any(f in keep for f in tree[d])
pats = []
def walk(d):
    if not kept_under(d): pats.append(d + '/**'); return
    subdirs = sorted({'/'.join(f.split('/')[:len(d.split('/'))+1]) for f in tree[d] if f.count('/') > d.count('/')+1})
    own = sorted(f for f in tree[d] if f.count('/') == d.count('/')+1)
    if own and d not in other and not any(f in keep for f in own): pats.append(d + '/*.java')
    else: pats.extend(f for f in own if f not in keep)
    for s in subdirs: walk(s)
for top in sorted({f.split('/')[0] for f in allf}): walk(top)
body = ''.join(f'            <exclude>{p.replace("$", "?")}</exclude>\n' for p in pats)  # maven folds "$$" in the pom
pom = open('pom.xml').read()
pom = re.sub(r'(<excludes>\n).*?(          </excludes>)', lambda m: m.group(1) + body + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(len(pats), 'patterns')
