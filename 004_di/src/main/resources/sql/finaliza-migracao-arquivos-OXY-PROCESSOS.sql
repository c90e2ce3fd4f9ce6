update ${eloarquivo}.arquivo set modulo = null where modulo = 'OXY_PROCESSOS' and fullpath is null and (migrado = 'N' or migrado is null)
