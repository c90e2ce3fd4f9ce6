update ${eloarquivo}.arquivo set modulo = 'OXY_PROCESSOS' where modulo is null and fullpath is null and (migrado = 'N' or migrado is null)
