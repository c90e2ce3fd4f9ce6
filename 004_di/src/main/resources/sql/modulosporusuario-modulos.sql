select u.usuario as usuario, m.modulo as modulo, m.descricao as descricao, um.principal as principal
from unico.usuario u
join unico.usuariomodulo um on um.usuario = u.id
join unico.modulo m on m.modulo = um.modulo
where 1 = 1
